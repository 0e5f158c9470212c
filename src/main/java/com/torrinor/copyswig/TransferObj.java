/*
 * Read-only view of a native transfer record. Every getter goes through native code on each call,
 * so values reflect the native fields at that moment. Unsigned 64-bit fields come back as
 * BigInteger, and enum fields are converted through swigToEnum.
 */
package com.torrinor.copyswig;

public class TransferObj {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TransferObj(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TransferObj obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees the native record only if this wrapper owns it; later calls do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_TransferObj(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public java.math.BigInteger getOID() {
    return CopySwigJNI.TransferObj_OID_get(swigCPtr, this);
  }

  public YTransferDb.TYPE getType() {
    // swigToEnum throws IllegalArgumentException if the native type code matches no
    // YTransferDb.TYPE constant.
    return YTransferDb.TYPE.swigToEnum(CopySwigJNI.TransferObj_type_get(swigCPtr, this));
  }

  public YPath getName() {
    long cPtr = CopySwigJNI.TransferObj_name_get(swigCPtr, this);
    // The YPath wrapper does not own the native path, so deleting it never frees this record's
    // field. A zero pointer yields null.
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public YPath getLocalPath() {
    long cPtr = CopySwigJNI.TransferObj_localPath_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public YTransferDb.STATE getState() {
    // An unknown state code throws rather than returning null.
    return YTransferDb.STATE.swigToEnum(CopySwigJNI.TransferObj_state_get(swigCPtr, this));
  }

  public java.math.BigInteger getCompletedOffset() {
    return CopySwigJNI.TransferObj_completedOffset_get(swigCPtr, this);
  }

  public java.math.BigInteger getTotalOffset() {
    return CopySwigJNI.TransferObj_totalOffset_get(swigCPtr, this);
  }

  public double getPerSecondThroughput() {
    return CopySwigJNI.TransferObj_perSecondThroughput_get(swigCPtr, this);
  }

  public TransferFlags getFlags() {
    // Throws if the stored value equals none of the four TransferFlags constants.
    return TransferFlags.swigToEnum(CopySwigJNI.TransferObj_flags_get(swigCPtr, this));
  }

  public TransferObj() {
    this(CopySwigJNI.new_TransferObj(), true);
  }

}
