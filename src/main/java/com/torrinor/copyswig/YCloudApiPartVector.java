/*
 * Java handle on a native vector of part records, with size and capacity as longs but element
 * indexes as ints.
 */
package com.torrinor.copyswig;

public class YCloudApiPartVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  
  protected YCloudApiPartVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  
  protected static long getCPtr(YCloudApiPartVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  /**
   * Zeroing swigCPtr makes later calls, including finalize(), skip the native free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YCloudApiPartVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public YCloudApiPartVector() {
    this(CopySwigJNI.new_YCloudApiPartVector__SWIG_0(), true);
  }

  public YCloudApiPartVector(long n) {
    this(CopySwigJNI.new_YCloudApiPartVector__SWIG_1(n), true);
  }

  public long size() {
    return CopySwigJNI.YCloudApiPartVector_size(swigCPtr, this);
  }

  public long capacity() {
    return CopySwigJNI.YCloudApiPartVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    CopySwigJNI.YCloudApiPartVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return CopySwigJNI.YCloudApiPartVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    CopySwigJNI.YCloudApiPartVector_clear(swigCPtr, this);
  }

  /**
   * Passes both the pointer and x, so x stays reachable while native code reads it; a null x
   * becomes pointer 0.
   */
  public void add(YCloudApiPartInfo x) {
    CopySwigJNI.YCloudApiPartVector_add(swigCPtr, this, YCloudApiPartInfo.getCPtr(x), x);
  }

  /**
   * Returns a wrapper created with ownership false, so deleting it never frees the element, and
   * the wrapper holds no reference that keeps this vector alive.
   */
  public YCloudApiPartInfo get(int i) {
    return new YCloudApiPartInfo(CopySwigJNI.YCloudApiPartVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, YCloudApiPartInfo val) {
    CopySwigJNI.YCloudApiPartVector_set(swigCPtr, this, i, YCloudApiPartInfo.getCPtr(val), val);
  }

}
