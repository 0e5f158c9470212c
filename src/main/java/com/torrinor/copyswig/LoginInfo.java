/*
 * Read-only result of a login: first and last name, the user's email list, push and auth tokens,
 * and user and client ids. Values are fetched from the native record through CopySwigJNI on every
 * call. The email list comes back as a non-owning vector wrapper, and freeing follows swigCMemOwn
 * in delete.
 */
package com.torrinor.copyswig;

public class LoginInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected LoginInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LoginInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_LoginInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getFirstName() {
    return CopySwigJNI.LoginInfo_firstName_get(swigCPtr, this);
  }

  public String getLastName() {
    return CopySwigJNI.LoginInfo_lastName_get(swigCPtr, this);
  }

  /**
   * The YStringVector shares the native list and does not free it; a zero address gives null.
   */
  public YStringVector getUserEmails() {
    long cPtr = CopySwigJNI.LoginInfo_userEmails_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YStringVector(cPtr, false);
  }

  public String getPushToken() {
    return CopySwigJNI.LoginInfo_pushToken_get(swigCPtr, this);
  }

  public String getAuthToken() {
    return CopySwigJNI.LoginInfo_authToken_get(swigCPtr, this);
  }

  /**
   * userId and clientId come back as BigInteger.
   */
  public java.math.BigInteger getUserId() {
    return CopySwigJNI.LoginInfo_userId_get(swigCPtr, this);
  }

  public java.math.BigInteger getClientId() {
    return CopySwigJNI.LoginInfo_clientId_get(swigCPtr, this);
  }

  public LoginInfo() {
    this(CopySwigJNI.new_LoginInfo(), true);
  }

}
