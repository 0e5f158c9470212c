/*
 * Holds a native sync configuration that Java fills with string key/value pairs through PutConfig.
 * The public constructor creates and owns the native object, and delete or finalization frees it
 * at most once.
 */
package com.torrinor.copyswig;

public class YCloudSyncConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YCloudSyncConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YCloudSyncConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Ownership is cleared before the native delete, so a second call skips it.
        CopySwigJNI.delete_YCloudSyncConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void PutConfig(String key, String value) {
    CopySwigJNI.YCloudSyncConfig_PutConfig(swigCPtr, this, key, value);
  }

  public YCloudSyncConfig() {
    this(CopySwigJNI.new_YCloudSyncConfig(), true);
  }

}
