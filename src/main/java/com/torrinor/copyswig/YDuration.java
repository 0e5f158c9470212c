/*
 * Wraps a native duration and reads it back in one unit at a time. Each As method is a separate
 * JNI call on the same pointer, and the class has no setter, so values come from whoever builds
 * the native object.
 */
package com.torrinor.copyswig;

public class YDuration {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YDuration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YDuration obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YDuration(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Microsecond and millisecond readings come back as long, while seconds and larger units come
   * back as int.
   */
  public long AsMicroseconds() {
    return CopySwigJNI.YDuration_AsMicroseconds(swigCPtr, this);
  }

  public long AsMilliseconds() {
    return CopySwigJNI.YDuration_AsMilliseconds(swigCPtr, this);
  }

  public int AsSeconds() {
    return CopySwigJNI.YDuration_AsSeconds(swigCPtr, this);
  }

  public int AsMinutes() {
    return CopySwigJNI.YDuration_AsMinutes(swigCPtr, this);
  }

  public int AsHours() {
    return CopySwigJNI.YDuration_AsHours(swigCPtr, this);
  }

  public int AsDays() {
    return CopySwigJNI.YDuration_AsDays(swigCPtr, this);
  }

  /**
   * Creates and owns a new native duration, which is freed at most once by delete or finalization.
   */
  public YDuration() {
    this(CopySwigJNI.new_YDuration(), true);
  }

}
