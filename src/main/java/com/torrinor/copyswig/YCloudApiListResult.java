/*
 * Wraps a native list result whose only exposed field is the more flag; Java can read it but has
 * no setter.
 */
package com.torrinor.copyswig;

public class YCloudApiListResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  
  protected YCloudApiListResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  
  protected static long getCPtr(YCloudApiListResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  /**
   * Frees native memory only when owned, then zeroes swigCPtr so later calls, including
   * finalize(), do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YCloudApiListResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean getMore() {
    return CopySwigJNI.YCloudApiListResult_more_get(swigCPtr, this);
  }

  public YCloudApiListResult() {
    this(CopySwigJNI.new_YCloudApiListResult(), true);
  }

}
