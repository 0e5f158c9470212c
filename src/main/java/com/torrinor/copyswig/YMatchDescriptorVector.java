/*
 * Exposes a native vector of Descriptor elements through list-like operations. Each one forwards
 * to a native call on the stored pointer, so size, contents and capacity live only on the native
 * side.
 */
package com.torrinor.copyswig;

@SuppressWarnings("all")
public class YMatchDescriptorVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YMatchDescriptorVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YMatchDescriptorVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YMatchDescriptorVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public YMatchDescriptorVector() {
    this(CopySwigJNI.new_YMatchDescriptorVector__SWIG_0(), true);
  }

  /**
   * The count is a long while get and set take an int index, so elements past the int range cannot
   * be reached through this class.
   */
  public YMatchDescriptorVector(long count) {
    this(CopySwigJNI.new_YMatchDescriptorVector__SWIG_1(count), true);
  }

  public long size() {
    return CopySwigJNI.YMatchDescriptorVector_size(swigCPtr, this);
  }

  public long capacity() {
    return CopySwigJNI.YMatchDescriptorVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    CopySwigJNI.YMatchDescriptorVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return CopySwigJNI.YMatchDescriptorVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    CopySwigJNI.YMatchDescriptorVector_clear(swigCPtr, this);
  }

  public void add(Descriptor x) {
    // Passes the Descriptor's pointer together with the object itself. A null argument sends
    // pointer 0 to the native side.
    CopySwigJNI.YMatchDescriptorVector_add(swigCPtr, this, Descriptor.getCPtr(x), x);
  }

  public Descriptor get(int i) {
    // The returned wrapper is built without ownership, so deleting it never frees the element. Its
    // pointer is only usable while this vector holds that element.
    return new Descriptor(CopySwigJNI.YMatchDescriptorVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, Descriptor val) {
    CopySwigJNI.YMatchDescriptorVector_set(swigCPtr, this, i, Descriptor.getCPtr(val), val);
  }

}
