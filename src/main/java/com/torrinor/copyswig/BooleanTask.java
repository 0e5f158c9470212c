/*
 * Wraps a native task that yields a boolean, keeping its own pointer beside the upcast pointer
 * given to the base class.
 */
package com.torrinor.copyswig;

public class BooleanTask extends YCloudTaskBase {
  private transient long swigCPtr;

  protected BooleanTask(long cPtr, boolean cMemoryOwn) {
    super(CopySwigJNI.BooleanTask_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BooleanTask obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only if this wrapper owns it and clears the ownership flag before
   * super.delete() runs; a second call skips the free because the pointer is already 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_BooleanTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean GetResult() {
    return CopySwigJNI.BooleanTask_GetResult(swigCPtr, this);
  }

  public BooleanTask() {
    this(CopySwigJNI.new_BooleanTask(), true);
  }

}
