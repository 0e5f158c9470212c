/*
 * Minimal owning handle to a native task. It carries a pointer and an ownership flag, frees the
 * task once on delete or finalization, and can report a pointer value obtained from the native
 * side.
 */
package com.torrinor.copyswig;

public class YTask {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YTask(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YTask obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YTask(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long GetPointer() {
    // Asks the native side for the pointer value instead of returning swigCPtr directly. Neither
    // the Java value nor the ownership flag is changed.
    return CopySwigJNI.YTask_GetPointer(swigCPtr, this);
  }

}
