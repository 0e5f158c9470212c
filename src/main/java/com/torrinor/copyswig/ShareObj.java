/*
 * Exposes a native share record: its ids, sync watermark, file id and flags, each read through a
 * CopySwigJNI getter keyed by the wrapped address. The ids come back as BigInteger, so values
 * above Long.MAX_VALUE keep their magnitude. The native record is freed on delete only if this
 * wrapper owns it, and finalize calls delete as a fallback.
 */
package com.torrinor.copyswig;

public class ShareObj {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ShareObj(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ShareObj obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before freeing, so repeated calls free the record at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_ShareObj(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public java.math.BigInteger getOID() {
    return CopySwigJNI.ShareObj_OID_get(swigCPtr, this);
  }

  public java.math.BigInteger getShareId() {
    return CopySwigJNI.ShareObj_shareId_get(swigCPtr, this);
  }

  public java.math.BigInteger getOwnerId() {
    return CopySwigJNI.ShareObj_ownerId_get(swigCPtr, this);
  }

  public java.math.BigInteger getSyncWatermark() {
    return CopySwigJNI.ShareObj_syncWatermark_get(swigCPtr, this);
  }

  public java.math.BigInteger getFileOID() {
    return CopySwigJNI.ShareObj_fileOID_get(swigCPtr, this);
  }

  public long getFlags() {
    return CopySwigJNI.ShareObj_flags_get(swigCPtr, this);
  }

  /**
   * This allocates a native share record owned by this wrapper.
   */
  public ShareObj() {
    this(CopySwigJNI.new_ShareObj(), true);
  }

}
