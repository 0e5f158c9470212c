/*
 * Task wrapper whose result is a string. It keeps its own typed native pointer while
 * YCloudTaskBase receives the upcast one, and it reuses the base's swigCMemOwn flag, clearing it
 * after freeing the string task and before the base's delete runs.
 */
package com.torrinor.copyswig;

public class YStringTask extends YCloudTaskBase {
  private transient long swigCPtr;

  protected YStringTask(long cPtr, boolean cMemoryOwn) {
    // Unlike the phone sync wrapper, the caller's cMemoryOwn is handed straight to the base, so
    // one flag covers both views of the task.
    super(CopySwigJNI.YStringTask_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YStringTask obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YStringTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String GetResult() {
    // Reads the task's string result through the native call. Nothing is stored on the Java side.
    return CopySwigJNI.YStringTask_GetResult(swigCPtr, this);
  }

  public YStringTask() {
    this(CopySwigJNI.new_YStringTask(), true);
  }

}
