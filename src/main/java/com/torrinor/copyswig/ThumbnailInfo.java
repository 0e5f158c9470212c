/*
 * Read-only view of a native thumbnail record: image data, pixel dimensions, MIME type and the
 * requested size. Each getter reads the native field on every call.
 */
package com.torrinor.copyswig;

public class ThumbnailInfo {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected ThumbnailInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ThumbnailInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees the native record only if owned; zeroing the pointer makes repeated calls harmless.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_ThumbnailInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public YData getData() {
    long cPtr = CopySwigJNI.ThumbnailInfo_data_get(swigCPtr, this);
    // The YData wrapper is created with ownership false, so deleting it never frees the data
    // inside this record. A zero pointer yields null.
    return (cPtr == 0) ? null : new YData(cPtr, false);
  }

  public long getSizeX() {
    return CopySwigJNI.ThumbnailInfo_sizeX_get(swigCPtr, this);
  }

  public long getSizeY() {
    return CopySwigJNI.ThumbnailInfo_sizeY_get(swigCPtr, this);
  }

  public String getMimeType() {
    return CopySwigJNI.ThumbnailInfo_mimeType_get(swigCPtr, this);
  }

  public long getRequestedSize() {
    return CopySwigJNI.ThumbnailInfo_requestedSize_get(swigCPtr, this);
  }

  public ThumbnailInfo() {
    this(CopySwigJNI.new_ThumbnailInfo(), true);
  }

}
