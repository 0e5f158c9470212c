/*
 * Wraps a native error value. IsErrorSet tells whether it holds an error, and GetCcode and
 * GetSummary read its code and text. YCloudTaskBase.GetRunError and YCloudTaskCallback.Callback
 * deliver errors in this form.
 */
package com.torrinor.copyswig;

public class YError {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YError(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YError obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YError(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean IsErrorSet() {
    return CopySwigJNI.YError_IsErrorSet(swigCPtr, this);
  }

  public long GetCcode() {
    return CopySwigJNI.YError_GetCcode(swigCPtr, this);
  }

  public String GetSummary() {
    return CopySwigJNI.YError_GetSummary(swigCPtr, this);
  }

  public YError() {
    this(CopySwigJNI.new_YError__SWIG_0(), true);
  }

  public YError(YError obj) {
    // Builds a new owned native error from obj's pointer; a null obj passes pointer 0 through
    // getCPtr.
    this(CopySwigJNI.new_YError__SWIG_1(YError.getCPtr(obj), obj), true);
  }

}
