/*
 * Java handle on a native vector of unsigned 64-bit integers. Values cross as BigInteger because
 * Java long cannot hold the full unsigned range; the largest, 18446744073709551615, is beyond
 * Long.MAX_VALUE.
 */
package com.torrinor.copyswig;

public class UInt64Vector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected UInt64Vector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UInt64Vector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees the native vector only when owned; zeroing the pointer makes repeated calls do
    // nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_UInt64Vector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public UInt64Vector() {
    this(CopySwigJNI.new_UInt64Vector__SWIG_0(), true);
  }

  public UInt64Vector(long n) {
    this(CopySwigJNI.new_UInt64Vector__SWIG_1(n), true);
  }

  public long size() {
    return CopySwigJNI.UInt64Vector_size(swigCPtr, this);
  }

  public long capacity() {
    return CopySwigJNI.UInt64Vector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    CopySwigJNI.UInt64Vector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return CopySwigJNI.UInt64Vector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    CopySwigJNI.UInt64Vector_clear(swigCPtr, this);
  }

  public void add(java.math.BigInteger x) {
    // Takes a BigInteger so values above Long.MAX_VALUE can be stored.
    CopySwigJNI.UInt64Vector_add(swigCPtr, this, x);
  }

  public java.math.BigInteger get(int i) {
    // Indexes are int although size and capacity are long.
    return CopySwigJNI.UInt64Vector_get(swigCPtr, this, i);
  }

  public void set(int i, java.math.BigInteger val) {
    CopySwigJNI.UInt64Vector_set(swigCPtr, this, i, val);
  }

}
