/*
 * Wraps a native link database held as a raw pointer, and frees that native object at most once,
 * through delete or finalization, and only when this wrapper owns it.
 */
package com.torrinor.copyswig;

public class YLinkDb {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected YLinkDb(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YLinkDb obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YLinkDb(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
