/*
 * Wraps a native vector of PathMap entries, with list-style size, reserve, add, get and set calls
 * that all go through CopySwigJNI on swigCPtr. Wrappers built by the public constructors own the
 * vector and free it in delete or finalize; a repeated delete does nothing.
 */
package com.torrinor.copyswig;

public class PathMapVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected PathMapVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(PathMapVector obj) {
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
        CopySwigJNI.delete_PathMapVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public PathMapVector() {
    this(CopySwigJNI.new_PathMapVector__SWIG_0(), true);
  }
  
  public PathMapVector(long initialCapacity) {
    this(CopySwigJNI.new_PathMapVector__SWIG_1(initialCapacity), true);
  }
  
  /**
   * Sizes and capacity are long, while get and set take an int index.
   */
  public long size() {
    return CopySwigJNI.PathMapVector_size(swigCPtr, this);
  }
  
  public long capacity() {
    return CopySwigJNI.PathMapVector_capacity(swigCPtr, this);
  }
  
  public void reserve(long n) {
    CopySwigJNI.PathMapVector_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty() {
    return CopySwigJNI.PathMapVector_isEmpty(swigCPtr, this);
  }
  
  public void clear() {
    CopySwigJNI.PathMapVector_clear(swigCPtr, this);
  }
  
  public void add(PathMap elem) {
    CopySwigJNI.PathMapVector_add(swigCPtr, this, PathMap.getCPtr(elem), elem);
  }
  
  public PathMap get(int index) {
    // The element wrapper is created without ownership, so calling delete on the returned PathMap
    // frees nothing in the vector.
    return new PathMap(CopySwigJNI.PathMapVector_get(swigCPtr, this, index), false);
  }
  
  public void set(int index, PathMap elem) {
    CopySwigJNI.PathMapVector_set(swigCPtr, this, index, PathMap.getCPtr(elem), elem);
  }
  
}
