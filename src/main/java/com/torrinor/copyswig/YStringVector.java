/*
 * Exposes a native list of strings to Java. Every query and change is a CopySwigJNI call on the
 * stored pointer, so the contents live only on the native side and nothing is cached in Java.
 * Instances made through the public constructors own their storage, and delete frees it once.
 */
package com.torrinor.copyswig;

public class YStringVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YStringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YStringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YStringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public YStringVector() {
    this(CopySwigJNI.new_YStringVector__SWIG_0(), true);
  }

  public YStringVector(long n) {
    // Creates a native vector sized by n through a separate native constructor.
    this(CopySwigJNI.new_YStringVector__SWIG_1(n), true);
  }

  public long size() {
    // The size comes back as a long, while get and set take an int index, so positions above
    // Integer.MAX_VALUE cannot be addressed from Java.
    return CopySwigJNI.YStringVector_size(swigCPtr, this);
  }

  public long capacity() {
    return CopySwigJNI.YStringVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    // Forwards n to the native reserve. The native capacity() call reports the result.
    CopySwigJNI.YStringVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return CopySwigJNI.YStringVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    CopySwigJNI.YStringVector_clear(swigCPtr, this);
  }

  public void add(String x) {
    // Appends one string at the end on the native side.
    CopySwigJNI.YStringVector_add(swigCPtr, this, x);
  }

  public String get(int i) {
    return CopySwigJNI.YStringVector_get(swigCPtr, this, i);
  }

  public void set(int i, String val) {
    // Replaces the string at index i. Valid indexes run from 0 to size() - 1.
    CopySwigJNI.YStringVector_set(swigCPtr, this, i, val);
  }

}
