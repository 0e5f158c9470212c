/*
 * Wraps a native path built from a Java string, and returns its native form through AsNativePath.
 */
package com.torrinor.copyswig;

public class YPath {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected YPath(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YPath obj) {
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
        CopySwigJNI.delete_YPath(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public YPath(String path) {
    this(CopySwigJNI.new_YPath(path), true);
  }

  public String AsNativePath(boolean dirty) {
    return CopySwigJNI.YPath_AsNativePath__SWIG_0(swigCPtr, this, dirty);
  }

  /**
   * The two overloads call separate native entry points. This one leaves the flag to the native
   * side's default.
   */
  public String AsNativePath() {
    return CopySwigJNI.YPath_AsNativePath__SWIG_1(swigCPtr, this);
  }

}
