/*
 * Read-only view of native account storage data: used size, item count, capacity, fair storage,
 * qualification flag, and referral and alert strings. Unsigned 64-bit counters come back as
 * BigInteger, and each getter reads the native field on every call.
 */
package com.torrinor.copyswig;

public class UserInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected UserInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UserInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees the native record only when owned; zeroing the pointer makes repeated calls do
    // nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_UserInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public java.math.BigInteger getTotalSize() {
    // BigInteger carries the unsigned 64-bit value, so totals above Long.MAX_VALUE stay exact.
    return CopySwigJNI.UserInfo_totalSize_get(swigCPtr, this);
  }

  public java.math.BigInteger getTotalCount() {
    return CopySwigJNI.UserInfo_totalCount_get(swigCPtr, this);
  }

  public java.math.BigInteger getTotalCapacity() {
    return CopySwigJNI.UserInfo_totalCapacity_get(swigCPtr, this);
  }

  public java.math.BigInteger getFairStorage() {
    return CopySwigJNI.UserInfo_fairStorage_get(swigCPtr, this);
  }

  public boolean getQualified() {
    // Read fresh from native code on each call.
    return CopySwigJNI.UserInfo_qualified_get(swigCPtr, this);
  }

  public String getReferralUrl() {
    return CopySwigJNI.UserInfo_referralUrl_get(swigCPtr, this);
  }

  public String getAlertMessage() {
    return CopySwigJNI.UserInfo_alertMessage_get(swigCPtr, this);
  }

  public String getAlertUrl() {
    return CopySwigJNI.UserInfo_alertUrl_get(swigCPtr, this);
  }

  public UserInfo() {
    this(CopySwigJNI.new_UserInfo(), true);
  }

}
