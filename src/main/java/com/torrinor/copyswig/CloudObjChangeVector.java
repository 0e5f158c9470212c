/*
 * Holds a native sequence of change records and forwards size, growth and element access to
 * CopySwigJNI, so the elements live in native memory rather than in Java.
 */
package com.torrinor.copyswig;

public class CloudObjChangeVector {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected CloudObjChangeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CloudObjChangeVector obj) {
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
        CopySwigJNI.delete_CloudObjChangeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CloudObjChangeVector() {
    this(CopySwigJNI.new_CloudObjChangeVector__SWIG_0(), true);
  }

  /**
   * Owned vector created natively from the count n.
   */
  public CloudObjChangeVector(long n) {
    this(CopySwigJNI.new_CloudObjChangeVector__SWIG_1(n), true);
  }

  public long size() {
    return CopySwigJNI.CloudObjChangeVector_size(swigCPtr, this);
  }

  public long capacity() {
    return CopySwigJNI.CloudObjChangeVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    CopySwigJNI.CloudObjChangeVector_reserve(swigCPtr, this, n);
  }

  /**
   * Both isEmpty and clear act directly on the native vector.
   */
  public boolean isEmpty() {
    return CopySwigJNI.CloudObjChangeVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    CopySwigJNI.CloudObjChangeVector_clear(swigCPtr, this);
  }

  /**
   * Sends the element's pointer, or 0 for null, together with the Java object; set does the same.
   */
  public void add(CloudObjChange x) {
    CopySwigJNI.CloudObjChangeVector_add(swigCPtr, this, CloudObjChange.getCPtr(x), x);
  }

  /**
   * The index is an int while size() returns long; the returned element is borrowed and never
   * frees the record.
   */
  public CloudObjChange get(int i) {
    return new CloudObjChange(CopySwigJNI.CloudObjChangeVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, CloudObjChange val) {
    CopySwigJNI.CloudObjChangeVector_set(swigCPtr, this, i, CloudObjChange.getCPtr(val), val);
  }

}
