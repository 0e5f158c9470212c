/*
 * Lets Java subclasses override Callback to receive a task's YError result. The constructor builds
 * the native callback for a given YCloudTaskBase and connects this instance as director, so native
 * calls reach the Java overrides.
 */
package com.torrinor.copyswig;

public class YCloudTaskCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YCloudTaskCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YCloudTaskCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YCloudTaskCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    CopySwigJNI.YCloudTaskCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    CopySwigJNI.YCloudTaskCallback_change_ownership(this, swigCPtr, true);
  }

  public YCloudTaskCallback(YCloudTaskBase task) {
    this(CopySwigJNI.new_YCloudTaskCallback(YCloudTaskBase.getCPtr(task), task), true);
    CopySwigJNI.YCloudTaskCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void Callback(YError result) {
    // Only the exact base class takes the normal dispatching call. For a subclass, arriving here
    // means super.Callback was invoked, so the explicit variant runs the native base version. This
    // keeps the call from dispatching back into the Java override and recursing.
    if (getClass() == YCloudTaskCallback.class) CopySwigJNI.YCloudTaskCallback_Callback(swigCPtr, this, YError.getCPtr(result), result); else CopySwigJNI.YCloudTaskCallback_CallbackSwigExplicitYCloudTaskCallback(swigCPtr, this, YError.getCPtr(result), result);
  }

}
