/*
 * Wraps a native favorite record reached through the raw pointer in swigCPtr, and each getter
 * reads one of its fields through CopySwigJNI. swigCMemOwn decides whether this wrapper frees the
 * native object. delete frees it at most once and then zeroes the pointer, and finalize runs
 * delete when the wrapper is garbage-collected.
 */
package com.torrinor.copyswig;

public class FavoriteObj {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FavoriteObj(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FavoriteObj obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the native delete and zeroing swigCPtr afterward make a second
   * call, for example from finalize after an explicit delete, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_FavoriteObj(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public java.math.BigInteger getOID() {
    return CopySwigJNI.FavoriteObj_OID_get(swigCPtr, this);
  }

  public java.math.BigInteger getFileOID() {
    return CopySwigJNI.FavoriteObj_fileOID_get(swigCPtr, this);
  }

  public YFavoriteDb.STATE getState() {
    return YFavoriteDb.STATE.swigToEnum(CopySwigJNI.FavoriteObj_state_get(swigCPtr, this));
  }

  public YFavoriteDb.TYPE getType() {
    return YFavoriteDb.TYPE.swigToEnum(CopySwigJNI.FavoriteObj_type_get(swigCPtr, this));
  }

  public FileObj getFileObj() {
    long cPtr = CopySwigJNI.FavoriteObj_fileObj_get(swigCPtr, this);
    // A zero pointer gives null; otherwise the FileObj is built with ownership false, so deleting
    // it never frees this favorite's field.
    return (cPtr == 0) ? null : new FileObj(cPtr, false);
  }

  public FavoriteObj() {
    this(CopySwigJNI.new_FavoriteObj(), true);
  }

}
