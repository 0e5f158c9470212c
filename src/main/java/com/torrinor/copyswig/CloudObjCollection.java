/*
 * Wraps a native collection of CloudObj items held as a long pointer, and forwards size, indexed
 * access, action query and add calls through CopySwigJNI with that pointer and this wrapper. The
 * ownership flag decides whether delete() hands the pointer to the release call. delete() then
 * zeroes the pointer, so later calls pass 0.
 */
package com.torrinor.copyswig;

public class CloudObjCollection {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  protected CloudObjCollection(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * A null wrapper maps to pointer 0, so callers can pass null without a separate check.
   */
  protected static long getCPtr(CloudObjCollection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized and idempotent: the flag is cleared before the release call, and the pointer is
   * zeroed after it, so a finalize after an explicit delete finds 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_CloudObjCollection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CloudObjCollection() {
    this(CopySwigJNI.new_CloudObjCollection__SWIG_0(), true);
  }

  public CloudObjCollection(CloudObj obj) {
    this(CopySwigJNI.new_CloudObjCollection__SWIG_1(CloudObj.getCPtr(obj), obj), true);
  }

  public long Size() {
    return CopySwigJNI.CloudObjCollection_Size(swigCPtr, this);
  }

  /**
   * Passes true, so every call yields a new owning CloudObj that must be deleted or finalized
   * apart from this collection.
   */
  public CloudObj At(long index) {
    return new CloudObj(CopySwigJNI.CloudObjCollection_At(swigCPtr, this, index), true);
  }

  public long GetActions() {
    return CopySwigJNI.CloudObjCollection_GetActions(swigCPtr, this);
  }

  /**
   * The item goes in as its pointer (0 for null) and as the object itself.
   */
  public void Add(CloudObj obj) {
    CopySwigJNI.CloudObjCollection_Add(swigCPtr, this, CloudObj.getCPtr(obj), obj);
  }

}
