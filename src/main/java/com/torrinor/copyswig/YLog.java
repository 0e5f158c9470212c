/*
 * Wraps a native logger. The no-argument constructor creates and owns a native instance, and Open
 * configures it from a YLogParam.
 */
package com.torrinor.copyswig;

public class YLog {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected YLog(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YLog obj) {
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
        CopySwigJNI.delete_YLog(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void Open(YLogParam param) {
    // The param object is passed with its pointer, so it stays reachable for the whole native
    // call. A null param sends pointer 0.
    CopySwigJNI.YLog_Open(swigCPtr, this, YLogParam.getCPtr(param), param);
  }

  public YLog() {
    this(CopySwigJNI.new_YLog(), true);
  }

}
