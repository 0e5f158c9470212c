/*
 * Task wrapper whose result is a UserInfo, keeping its own pointer beside the base-class one.
 */
package com.torrinor.copyswig;

public class UserInfoTask extends YCloudTaskBase {
  private transient long swigCPtr;

  protected UserInfoTask(long cPtr, boolean cMemoryOwn) {
    super(CopySwigJNI.UserInfoTask_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UserInfoTask obj) {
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
        CopySwigJNI.delete_UserInfoTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    // The inherited flag is already cleared, so the base delete never frees the object again.
    super.delete();
  }

  public UserInfo GetResult() {
    // Always returns an owning wrapper, even for a zero pointer, so the result is never null. Each
    // call creates a new wrapper.
    return new UserInfo(CopySwigJNI.UserInfoTask_GetResult(swigCPtr, this), true);
  }

  public UserInfoTask() {
    this(CopySwigJNI.new_UserInfoTask(), true);
  }

}
