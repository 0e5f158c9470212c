/*
 * Handle to a native time value. It can report the span since the epoch as a separately owned
 * YDuration, and it frees its own native value once through delete or finalization.
 */
package com.torrinor.copyswig;

public class YTime {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YTime(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YTime obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YTime(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public YDuration SinceEpoch() {
    // The YDuration is built with ownership true, so it is freed independently of this YTime.
    return new YDuration(CopySwigJNI.YTime_SinceEpoch(swigCPtr, this), true);
  }

  public YTime() {
    // The public constructor allocates a native time value and owns it.
    this(CopySwigJNI.new_YTime(), true);
  }

}
