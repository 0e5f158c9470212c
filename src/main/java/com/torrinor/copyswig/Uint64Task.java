/*
 * Task wrapper whose result is an unsigned 64-bit integer, returned as BigInteger.
 */
package com.torrinor.copyswig;

public class Uint64Task extends YCloudTaskBase {
  private transient long swigCPtr;

  protected Uint64Task(long cPtr, boolean cMemoryOwn) {
    super(CopySwigJNI.Uint64Task_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Uint64Task obj) {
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
        CopySwigJNI.delete_Uint64Task(swigCPtr);
      }
      swigCPtr = 0;
    }
    // The base delete runs after the flag is cleared, so the native object is freed at most once.
    super.delete();
  }

  public java.math.BigInteger GetResult() {
    // BigInteger holds values up to 18446744073709551615, which a Java long cannot.
    return CopySwigJNI.Uint64Task_GetResult(swigCPtr, this);
  }

  public Uint64Task() {
    this(CopySwigJNI.new_Uint64Task(), true);
  }

}
