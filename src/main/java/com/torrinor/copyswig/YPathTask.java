/*
 * Wraps a native cloud task whose result is a path. It keeps its own pointer and hands an upcast
 * pointer to YCloudTaskBase, and both wrappers share the inherited owner flag.
 */
package com.torrinor.copyswig;

public class YPathTask extends YCloudTaskBase {
  private transient long swigCPtr;

  protected YPathTask(long cPtr, boolean cMemoryOwn) {
    // The base gets the upcast pointer, because the base part of a native object can sit at a
    // different address than the derived object.
    super(CopySwigJNI.YPathTask_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YPathTask obj) {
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
        CopySwigJNI.delete_YPathTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs after this class has cleared the shared owner flag, so the native object is freed only
    // once, through the derived destructor.
    super.delete();
  }

  public YPath GetResult() {
    // Returns an owned YPath, so that wrapper frees the path result on its own, apart from the
    // task.
    return new YPath(CopySwigJNI.YPathTask_GetResult(swigCPtr, this), true);
  }

  public YPathTask() {
    this(CopySwigJNI.new_YPathTask(), true);
  }

}
