/*
 * Wraps a native notification record behind a raw address, reading each field through a
 * CopySwigJNI getter that receives the address and this object. delete frees the native record
 * only when this wrapper owns it, and finalize calls delete as a fallback.
 */
package com.torrinor.copyswig;

public class NotificationObj {
  /**
   * This holds the native address, which is 0 once deleted; getters called after that pass 0 to
   * native code.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected NotificationObj(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NotificationObj obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so a second call or a later finalize cannot free
   * the same record twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_NotificationObj(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public java.math.BigInteger getOID() {
    return CopySwigJNI.NotificationObj_OID_get(swigCPtr, this);
  }

  public java.math.BigInteger getFileOID() {
    return CopySwigJNI.NotificationObj_fileOID_get(swigCPtr, this);
  }

  public String getNotificationId() {
    return CopySwigJNI.NotificationObj_notificationId_get(swigCPtr, this);
  }

  public NotificationType getNotificationKind() {
    // An unrecognised native code makes swigToEnum throw instead of returning null.
    return NotificationType.swigToEnum(CopySwigJNI.NotificationObj_notificationKind_get(swigCPtr, this));
  }

  public String getNotificationName() {
    return CopySwigJNI.NotificationObj_notificationName_get(swigCPtr, this);
  }

  public String getMessage() {
    return CopySwigJNI.NotificationObj_message_get(swigCPtr, this);
  }

  public NotificationObj() {
    this(CopySwigJNI.new_NotificationObj(), true);
  }

}
