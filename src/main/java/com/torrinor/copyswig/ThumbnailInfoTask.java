/*
 * Task wrapper whose result is a ThumbnailInfo. It keeps its own native pointer, while the base
 * class receives the pointer converted to the base type.
 */
package com.torrinor.copyswig;

public class ThumbnailInfoTask extends YCloudTaskBase {
  private transient long swigCPtr;

  protected ThumbnailInfoTask(long cPtr, boolean cMemoryOwn) {
    // The base constructor needs the pointer converted to the base type. The subclass keeps the
    // original pointer for its own native calls.
    super(CopySwigJNI.ThumbnailInfoTask_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ThumbnailInfoTask obj) {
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
        CopySwigJNI.delete_ThumbnailInfoTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    // The ownership flag is inherited and already cleared here, so the base delete only drops its
    // own pointer and does not free the object a second time.
    super.delete();
  }

  public ThumbnailInfo GetResult() {
    long cPtr = CopySwigJNI.ThumbnailInfoTask_GetResult(swigCPtr, this);
    // Each call returns a new wrapper that owns the native result and frees it on delete or
    // finalize. A zero pointer yields null.
    return (cPtr == 0) ? null : new ThumbnailInfo(cPtr, true);
  }

  public ThumbnailInfoTask() {
    this(CopySwigJNI.new_ThumbnailInfoTask(), true);
  }

}
