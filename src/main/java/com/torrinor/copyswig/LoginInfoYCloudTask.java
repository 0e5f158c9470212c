/*
 * Extends YCloudTaskBase for a cloud task whose result is LoginInfo. It keeps a pointer to the
 * derived native object and gives the base class the upcast pointer. delete frees the derived
 * object first, then lets the base clear its own pointer.
 */
package com.torrinor.copyswig;

public class LoginInfoYCloudTask extends YCloudTaskBase {
  private transient long swigCPtr;

  protected LoginInfoYCloudTask(long cPtr, boolean cMemoryOwn) {
    // The upcast pointer goes to the base class; swigCPtr keeps the derived one for GetResult and
    // delete.
    super(CopySwigJNI.LoginInfoYCloudTask_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LoginInfoYCloudTask obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_LoginInfoYCloudTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs after ownership has been cleared here, so the base only zeroes its pointer.
    super.delete();
  }

  public LoginInfo GetResult() {
    // Each returned LoginInfo owns its native object and frees it on delete or collection.
    return new LoginInfo(CopySwigJNI.LoginInfoYCloudTask_GetResult(swigCPtr, this), true);
  }

  public LoginInfoYCloudTask() {
    this(CopySwigJNI.new_LoginInfoYCloudTask(), true);
  }

}
