/*
 * Wraps a native sync instance that has no public constructor, so a wrapper exists only through
 * the protected pointer constructor. Its one operation requests a new auth token for a uid and
 * expiry.
 */
package com.torrinor.copyswig;

public class YCloudSyncInstance {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected YCloudSyncInstance(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YCloudSyncInstance obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YCloudSyncInstance(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public YStringVector GetNewAuthToken(String uid, long expires) {
    // The returned YStringVector is built with ownership set to true, so its own delete governs
    // freeing the result.
    return new YStringVector(CopySwigJNI.YCloudSyncInstance_GetNewAuthToken(swigCPtr, this, uid, expires), true);
  }

}
