/*
 * Exposes a native vector of YPath elements through list-like operations. Each one forwards to a
 * native call on the stored pointer, so the Java object holds no copy of the elements.
 */
package com.torrinor.copyswig;

@SuppressWarnings("all")
public class YPathVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YPathVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YPathVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YPathVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public YPathVector() {
    this(CopySwigJNI.new_YPathVector__SWIG_0(), true);
  }

  public YPathVector(long count) {
    this(CopySwigJNI.new_YPathVector__SWIG_1(count), true);
  }

  public long size() {
    return CopySwigJNI.YPathVector_size(swigCPtr, this);
  }

  public long capacity() {
    return CopySwigJNI.YPathVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    CopySwigJNI.YPathVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return CopySwigJNI.YPathVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    CopySwigJNI.YPathVector_clear(swigCPtr, this);
  }

  public void add(YPath x) {
    // Passes the path's pointer together with the object. A null argument sends pointer 0.
    CopySwigJNI.YPathVector_add(swigCPtr, this, YPath.getCPtr(x), x);
  }

  public YPath get(int i) {
    // The returned YPath does not own its memory, so deleting it leaves the element in place. Its
    // pointer is only usable while this vector holds that element.
    return new YPath(CopySwigJNI.YPathVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, YPath val) {
    // The index is an int while size returns a long, so only the first int range of elements can
    // be set.
    CopySwigJNI.YPathVector_set(swigCPtr, this, i, YPath.getCPtr(val), val);
  }

}
