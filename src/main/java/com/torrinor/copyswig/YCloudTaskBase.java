/*
 * Wraps a native cloud task, and each call passes the stored pointer and this to CopySwigJNI.
 * Start launches the task, IsActive and Join follow its run, and Cancel stops it.
 * HasCompletedSuccessfully and GetRunError report the outcome.
 */
package com.torrinor.copyswig;

public class YCloudTaskBase {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YCloudTaskBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YCloudTaskBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YCloudTaskBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void Join() {
    CopySwigJNI.YCloudTaskBase_Join(swigCPtr, this);
  }

  public boolean HasCompletedSuccessfully() {
    return CopySwigJNI.YCloudTaskBase_HasCompletedSuccessfully(swigCPtr, this);
  }

  public YError GetRunError() {
    // Each call returns a fresh YError wrapper that owns its pointer.
    return new YError(CopySwigJNI.YCloudTaskBase_GetRunError(swigCPtr, this), true);
  }

  public void Cancel() {
    CopySwigJNI.YCloudTaskBase_Cancel(swigCPtr, this);
  }

  public YCloudTaskBase Start() {
    // The returned wrapper is built without ownership, so deleting or finalizing it never frees
    // the native task. Freeing stays with an owning wrapper, such as one made by the public
    // constructor.
    return new YCloudTaskBase(CopySwigJNI.YCloudTaskBase_Start(swigCPtr, this), false);
  }

  public boolean IsActive() {
    return CopySwigJNI.YCloudTaskBase_IsActive(swigCPtr, this);
  }

  public long GetIdentifier() {
    return CopySwigJNI.YCloudTaskBase_GetIdentifier(swigCPtr, this);
  }

  public boolean HasBackingTask() {
    return CopySwigJNI.YCloudTaskBase_HasBackingTask(swigCPtr, this);
  }

  public YCloudTaskBase() {
    this(CopySwigJNI.new_YCloudTaskBase(), true);
  }

}
