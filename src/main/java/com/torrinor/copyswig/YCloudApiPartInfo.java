/*
 * Wraps a native part record that exposes only a read-only error code, as a Java long.
 */
package com.torrinor.copyswig;

public class YCloudApiPartInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  
  /**
   * cMemoryOwn decides whether delete() frees the native record: SendData passes true, while
   * YCloudApiPartVector.get passes false.
   */
  protected YCloudApiPartInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  
  protected static long getCPtr(YCloudApiPartInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YCloudApiPartInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getErrorCode() {
    return CopySwigJNI.YCloudApiPartInfo_errorCode_get(swigCPtr, this);
  }

  public YCloudApiPartInfo() {
    this(CopySwigJNI.new_YCloudApiPartInfo(), true);
  }

}
