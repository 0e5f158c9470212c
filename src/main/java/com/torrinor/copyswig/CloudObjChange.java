/*
 * Wraps one native change record holding an event code, the affected object, a position and an
 * optional error.
 */
package com.torrinor.copyswig;

public class CloudObjChange {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected CloudObjChange(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CloudObjChange obj) {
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
        CopySwigJNI.delete_CloudObjChange(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CallbackEvent getEvent() {
    // Converts the native code through CallbackEvent.swigToEnum, which throws
    // IllegalArgumentException for any code outside 0 to 11.
    return CallbackEvent.swigToEnum(CopySwigJNI.CloudObjChange_event_get(swigCPtr, this));
  }

  public CloudObj getObj() {
    long cPtr = CopySwigJNI.CloudObjChange_obj_get(swigCPtr, this);
    // Pointer 0 means there is no object and gives null; otherwise the result is a borrowed
    // wrapper that never frees the object.
    return (cPtr == 0) ? null : new CloudObj(cPtr, false);
  }

  public long getPos() {
    return CopySwigJNI.CloudObjChange_pos_get(swigCPtr, this);
  }

  public YError getErr() {
    long cPtr = CopySwigJNI.CloudObjChange_err_get(swigCPtr, this);
    // Same rule as getObj: null when there is no error, otherwise a borrowed YError.
    return (cPtr == 0) ? null : new YError(cPtr, false);
  }

  /**
   * Creates a new native record and owns it.
   */
  public CloudObjChange() {
    this(CopySwigJNI.new_CloudObjChange(), true);
  }

}
