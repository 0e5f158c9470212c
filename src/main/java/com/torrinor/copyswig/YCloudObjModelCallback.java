/*
 * Lets Java code receive notifications from a native cloud object model. The public constructor
 * creates the native callback and connects this instance as its director. Register then attaches
 * it to a YCloudObjModel, and Callback forwards a CloudObjTransaction.
 */
package com.torrinor.copyswig;

public class YCloudObjModelCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YCloudObjModelCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YCloudObjModelCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YCloudObjModelCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership first, so delete only drops the pointer and leaves the native object alone.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Keeps the Java flag and the native side's record of ownership in step.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    CopySwigJNI.YCloudObjModelCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    CopySwigJNI.YCloudObjModelCallback_change_ownership(this, swigCPtr, true);
  }

  public YCloudObjModelCallback() {
    this(CopySwigJNI.new_YCloudObjModelCallback(), true);
    // Must come after this(...), because it hands the freshly set swigCPtr and ownership flag to
    // the native side.
    CopySwigJNI.YCloudObjModelCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void Register(YCloudObjModel model) {
    CopySwigJNI.YCloudObjModelCallback_Register(swigCPtr, this, YCloudObjModel.getCPtr(model), model);
  }

  public void Callback(CloudObjTransaction obj) {
    CopySwigJNI.YCloudObjModelCallback_Callback(swigCPtr, this, CloudObjTransaction.getCPtr(obj), obj);
  }

}
