/*
 * Java handle on a native API object built from a YCloudApiParam. Login and SendData return new
 * wrappers that own their native results. SendData yields a YCloudApiPartInfo, the element type of
 * the YCloudApiPartVector that CreateFile takes.
 */
package com.torrinor.copyswig;

public class YCloudApi {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  
  protected YCloudApi(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  
  protected static long getCPtr(YCloudApi obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  /**
   * Idempotent: once swigCPtr is zeroed, later calls, including the one from finalize(), do
   * nothing, and native memory is freed only if this wrapper owns it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YCloudApi(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public YCloudApi(YCloudApiParam p) {
    this(CopySwigJNI.new_YCloudApi(YCloudApiParam.getCPtr(p), p), true);
  }

  public LoginInfo Login(String uname, String pwAsYSha1) {
    return new LoginInfo(CopySwigJNI.YCloudApi_Login(swigCPtr, this, uname, pwAsYSha1), true);
  }

  public YCloudApiPartInfo SendData(String data) {
    return new YCloudApiPartInfo(CopySwigJNI.YCloudApi_SendData(swigCPtr, this, data), true);
  }

  public void CreateFile(String path, YCloudApiPartVector parts) {
    CopySwigJNI.YCloudApi_CreateFile(swigCPtr, this, path, YCloudApiPartVector.getCPtr(parts), parts);
  }

}
