/*
 * Wraps a native byte buffer. Size reports its length, and GetData copies bytes into a
 * caller-supplied Java array through JNI. The public constructor creates and owns the native
 * buffer.
 */
package com.torrinor.copyswig;

public class YData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long Size() {
    return CopySwigJNI.YData_Size(swigCPtr, this);
  }

  public void GetData(byte[] dst) {
    // dst is passed on unchanged, and nothing on the Java side checks its length against Size().
    CopySwigJNI.YData_GetData(swigCPtr, this, dst);
  }

  public YData() {
    this(CopySwigJNI.new_YData(), true);
  }

}
