/*
 * Java handle on a native vector of TransferObj records, offering size, capacity and element
 * access. Elements pass as native pointers: add and set hand over the element's pointer, and get
 * wraps an element without taking ownership.
 */
package com.torrinor.copyswig;

public class TransferObjVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TransferObjVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TransferObjVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees the native vector only when owned; repeated calls do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_TransferObjVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TransferObjVector() {
    this(CopySwigJNI.new_TransferObjVector__SWIG_0(), true);
  }

  public TransferObjVector(long n) {
    // Creates a vector sized from n in native code.
    this(CopySwigJNI.new_TransferObjVector__SWIG_1(n), true);
  }

  public long size() {
    return CopySwigJNI.TransferObjVector_size(swigCPtr, this);
  }

  public long capacity() {
    return CopySwigJNI.TransferObjVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    CopySwigJNI.TransferObjVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return CopySwigJNI.TransferObjVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    CopySwigJNI.TransferObjVector_clear(swigCPtr, this);
  }

  public void add(TransferObj x) {
    // getCPtr turns a null argument into pointer 0. The Java object is passed along with its
    // pointer.
    CopySwigJNI.TransferObjVector_add(swigCPtr, this, TransferObj.getCPtr(x), x);
  }

  public TransferObj get(int i) {
    // The wrapper is built with ownership false, so deleting or finalizing it never frees the
    // element inside the vector. Indexes are int although size returns long.
    return new TransferObj(CopySwigJNI.TransferObjVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, TransferObj val) {
    CopySwigJNI.TransferObjVector_set(swigCPtr, this, i, TransferObj.getCPtr(val), val);
  }

}
