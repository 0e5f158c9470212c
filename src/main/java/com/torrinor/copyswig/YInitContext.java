/*
 * Wraps a native init context whose only Java operations are creation and release. The public
 * constructor makes and owns the native object, and delete or finalization frees it at most once.
 */
package com.torrinor.copyswig;

public class YInitContext {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YInitContext(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YInitContext obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Runs only while this wrapper owns the pointer, so a context made by the protected
        // constructor with cMemoryOwn false is never freed here.
        CopySwigJNI.delete_YInitContext(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public YInitContext() {
    this(CopySwigJNI.new_YInitContext(), true);
  }

}
