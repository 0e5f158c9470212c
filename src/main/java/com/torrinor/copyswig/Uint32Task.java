/*
 * Task wrapper whose result is an unsigned 32-bit integer, kept alongside the base-class pointer.
 */
package com.torrinor.copyswig;

public class Uint32Task extends YCloudTaskBase {
  private transient long swigCPtr;

  protected Uint32Task(long cPtr, boolean cMemoryOwn) {
    super(CopySwigJNI.Uint32Task_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Uint32Task obj) {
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
        CopySwigJNI.delete_Uint32Task(swigCPtr);
      }
      swigCPtr = 0;
    }
    // The inherited ownership flag is already false, so the base delete only drops its pointer.
    super.delete();
  }

  public long GetResult() {
    // Returns long because an unsigned 32-bit value can reach 4294967295, beyond
    // Integer.MAX_VALUE.
    return CopySwigJNI.Uint32Task_GetResult(swigCPtr, this);
  }

  public Uint32Task() {
    this(CopySwigJNI.new_Uint32Task(), true);
  }

}
