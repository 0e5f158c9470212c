/*
 * Java handle for a native transfer-database object held by pointer; delete frees the native
 * object at most once, only when this wrapper owns it, and finalize calls delete as a fallback.
 */
package com.torrinor.copyswig;

public class YTransferDb {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected YTransferDb(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YTransferDb obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YTransferDb(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
