/*
 * Holds a read-only snapshot of global transfer progress for one transfer type: active and waiting
 * counts as BigInteger, and the list of errored transfers. It is the argument that
 * GlobalTransferStatusSignal.GlobalTransferUpdate receives. delete frees the native object only
 * when this wrapper owns it.
 */
package com.torrinor.copyswig;

public class GlobalTransferUpdate {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected GlobalTransferUpdate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GlobalTransferUpdate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_GlobalTransferUpdate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public YTransferDb.TYPE getTransferType() {
    return YTransferDb.TYPE.swigToEnum(CopySwigJNI.GlobalTransferUpdate_transferType_get(swigCPtr, this));
  }

  public java.math.BigInteger getActiveCount() {
    return CopySwigJNI.GlobalTransferUpdate_activeCount_get(swigCPtr, this);
  }

  public java.math.BigInteger getWaitingCount() {
    return CopySwigJNI.GlobalTransferUpdate_waitingCount_get(swigCPtr, this);
  }

  /**
   * The errored vector is wrapped without ownership, so it frees nothing itself; a zero address
   * gives null.
   */
  public TransferObjVector getErrored() {
    long cPtr = CopySwigJNI.GlobalTransferUpdate_errored_get(swigCPtr, this);
    return (cPtr == 0) ? null : new TransferObjVector(cPtr, false);
  }

}
