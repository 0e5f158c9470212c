/*
 * Wraps a native VoidTask: it keeps its own native pointer and hands the upcast pointer to
 * YCloudTaskBase, and delete() releases this level before the base level.
 */
package com.torrinor.copyswig;

public class VoidTask extends YCloudTaskBase {
  private transient long swigCPtr;

  
  protected VoidTask(long cPtr, boolean cMemoryOwn) {
    super(CopySwigJNI.VoidTask_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  
  protected static long getCPtr(VoidTask obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before super.delete() runs, and zeroing swigCPtr makes repeat
   * calls, including finalize(), skip the native free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_VoidTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void GetResult() {
    CopySwigJNI.VoidTask_GetResult(swigCPtr, this);
  }

  public VoidTask() {
    this(CopySwigJNI.new_VoidTask(), true);
  }

}
