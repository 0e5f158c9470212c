/*
 * Read-write wrapper for a native link recipient: email, names, user and group ids, user count,
 * display name, remove flag, and enum-valued type, permission and status. Each setter writes
 * straight into the native record through CopySwigJNI, and each getter reads it back. Enum fields
 * cross the boundary as their integer swigValue and are rebuilt with swigToEnum. Ownership and
 * freeing follow swigCMemOwn: delete frees the record at most once, and finalize does the same on
 * collection.
 */
package com.torrinor.copyswig;

public class LinkRecipient {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected LinkRecipient(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LinkRecipient obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_LinkRecipient(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Strings are passed to native code directly, so what a null value does depends on the native
   * setter.
   */
  public void setEmail(String value) {
    CopySwigJNI.LinkRecipient_email_set(swigCPtr, this, value);
  }

  public String getEmail() {
    return CopySwigJNI.LinkRecipient_email_get(swigCPtr, this);
  }

  public void setFirstName(String value) {
    CopySwigJNI.LinkRecipient_firstName_set(swigCPtr, this, value);
  }

  public String getFirstName() {
    return CopySwigJNI.LinkRecipient_firstName_get(swigCPtr, this);
  }

  public void setLastName(String value) {
    CopySwigJNI.LinkRecipient_lastName_set(swigCPtr, this, value);
  }

  public String getLastName() {
    return CopySwigJNI.LinkRecipient_lastName_get(swigCPtr, this);
  }

  /**
   * userId and groupId use BigInteger on both get and set, matching the other 64-bit ids in this
   * package.
   */
  public void setUserId(java.math.BigInteger value) {
    CopySwigJNI.LinkRecipient_userId_set(swigCPtr, this, value);
  }

  public java.math.BigInteger getUserId() {
    return CopySwigJNI.LinkRecipient_userId_get(swigCPtr, this);
  }

  /**
   * userCount is carried as a Java long.
   */
  public void setUserCount(long value) {
    CopySwigJNI.LinkRecipient_userCount_set(swigCPtr, this, value);
  }

  public long getUserCount() {
    return CopySwigJNI.LinkRecipient_userCount_get(swigCPtr, this);
  }

  public void setGroupId(java.math.BigInteger value) {
    CopySwigJNI.LinkRecipient_groupId_set(swigCPtr, this, value);
  }

  public java.math.BigInteger getGroupId() {
    return CopySwigJNI.LinkRecipient_groupId_get(swigCPtr, this);
  }

  public void setGroupName(String value) {
    CopySwigJNI.LinkRecipient_groupName_set(swigCPtr, this, value);
  }

  public String getGroupName() {
    return CopySwigJNI.LinkRecipient_groupName_get(swigCPtr, this);
  }

  /**
   * value.swigValue() is called before the native call, so a null enum throws NullPointerException
   * in Java and nothing is written.
   */
  public void setType(YCloudApi.LinkRecipientType value) {
    CopySwigJNI.LinkRecipient_type_set(swigCPtr, this, value.swigValue());
  }

  /**
   * The stored integer is turned back into the enum constant by swigToEnum.
   */
  public YCloudApi.LinkRecipientType getType() {
    return YCloudApi.LinkRecipientType.swigToEnum(CopySwigJNI.LinkRecipient_type_get(swigCPtr, this));
  }

  /**
   * Permission follows the same enum-to-integer rule as type, so a null value also fails before
   * reaching native code.
   */
  public void setPermission(YCloudApi.LinkPermission value) {
    CopySwigJNI.LinkRecipient_permission_set(swigCPtr, this, value.swigValue());
  }

  public YCloudApi.LinkPermission getPermission() {
    return YCloudApi.LinkPermission.swigToEnum(CopySwigJNI.LinkRecipient_permission_get(swigCPtr, this));
  }

  /**
   * Status is stored as its integer swigValue too.
   */
  public void setStatus(YCloudApi.LinkStatus value) {
    CopySwigJNI.LinkRecipient_status_set(swigCPtr, this, value.swigValue());
  }

  public YCloudApi.LinkStatus getStatus() {
    return YCloudApi.LinkStatus.swigToEnum(CopySwigJNI.LinkRecipient_status_get(swigCPtr, this));
  }

  public void setDisplayName(String value) {
    CopySwigJNI.LinkRecipient_displayName_set(swigCPtr, this, value);
  }

  public String getDisplayName() {
    return CopySwigJNI.LinkRecipient_displayName_get(swigCPtr, this);
  }

  /**
   * The remove flag is a plain boolean stored in the native record.
   */
  public void setRemove(boolean value) {
    CopySwigJNI.LinkRecipient_remove_set(swigCPtr, this, value);
  }

  public boolean getRemove() {
    return CopySwigJNI.LinkRecipient_remove_get(swigCPtr, this);
  }

  /**
   * Starts from a freshly allocated native recipient that this wrapper owns and frees.
   */
  public LinkRecipient() {
    this(CopySwigJNI.new_LinkRecipient(), true);
  }

}
