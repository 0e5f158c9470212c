/*
 * Collects connection settings in a native struct that the YCloudApi constructor receives by
 * pointer. Setters write straight through to the native struct and getters read it back, so
 * nothing is cached in Java.
 */
package com.torrinor.copyswig;

public class YCloudApiParam {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  
  protected YCloudApiParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  
  /**
   * YCloudApi's constructor uses this to hand the struct over, and a null param becomes pointer 0.
   */
  protected static long getCPtr(YCloudApiParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  /**
   * Zeroing swigCPtr after the first call turns later calls, including finalize(), into no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YCloudApiParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setAddress(String value) {
    CopySwigJNI.YCloudApiParam_address_set(swigCPtr, this, value);
  }

  public String getAddress() {
    return CopySwigJNI.YCloudApiParam_address_get(swigCPtr, this);
  }

  public void setCloudApiVersion(String value) {
    CopySwigJNI.YCloudApiParam_cloudApiVersion_set(swigCPtr, this, value);
  }

  public String getCloudApiVersion() {
    return CopySwigJNI.YCloudApiParam_cloudApiVersion_get(swigCPtr, this);
  }

  public void setClientType(String value) {
    CopySwigJNI.YCloudApiParam_clientType_set(swigCPtr, this, value);
  }

  public String getClientType() {
    return CopySwigJNI.YCloudApiParam_clientType_get(swigCPtr, this);
  }

  public void setClientVersion(String value) {
    CopySwigJNI.YCloudApiParam_clientVersion_set(swigCPtr, this, value);
  }

  public String getClientVersion() {
    return CopySwigJNI.YCloudApiParam_clientVersion_get(swigCPtr, this);
  }

  public void setSessionUser(String value) {
    CopySwigJNI.YCloudApiParam_sessionUser_set(swigCPtr, this, value);
  }

  public String getSessionUser() {
    return CopySwigJNI.YCloudApiParam_sessionUser_get(swigCPtr, this);
  }

  /**
   * Allocates a native struct this wrapper owns, so delete() or finalize() frees it.
   */
  public YCloudApiParam() {
    this(CopySwigJNI.new_YCloudApiParam(), true);
  }

}
