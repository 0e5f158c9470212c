/*
 * Wraps a native transaction that can be copied from another transaction and committed into a
 * CloudObjChangeVector. Ownership and delete() follow the same pattern as the other wrappers.
 */
package com.torrinor.copyswig;

public class CloudObjTransaction {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected CloudObjTransaction(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CloudObjTransaction obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_CloudObjTransaction(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The change vector comes back as a new owning wrapper, and the caller is responsible for
   * releasing it.
   */
  public CloudObjChangeVector Commit() {
    return new CloudObjChangeVector(CopySwigJNI.CloudObjTransaction_Commit(swigCPtr, this), true);
  }

  /**
   * Passes the source's pointer (0 if null) and the source object itself, so the source stays
   * reachable for the duration of the call.
   */
  public CloudObjTransaction(CloudObjTransaction transaction) {
    this(CopySwigJNI.new_CloudObjTransaction(CloudObjTransaction.getCPtr(transaction), transaction), true);
  }

}
