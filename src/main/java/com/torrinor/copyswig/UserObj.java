/*
 * Read-only view of a native user record: object id, user id as unsigned 64-bit BigInteger, email
 * and names. Every getter reads through native code on each call.
 */
package com.torrinor.copyswig;

public class UserObj {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected UserObj(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UserObj obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees the native record only when owned; clearing the flag first means repeated calls do
    // nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_UserObj(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public java.math.BigInteger getOID() {
    return CopySwigJNI.UserObj_OID_get(swigCPtr, this);
  }

  public java.math.BigInteger getUserId() {
    // Returned as BigInteger so unsigned ids above Long.MAX_VALUE stay exact.
    return CopySwigJNI.UserObj_userId_get(swigCPtr, this);
  }

  public String getEmail() {
    return CopySwigJNI.UserObj_email_get(swigCPtr, this);
  }

  public String getFirstName() {
    return CopySwigJNI.UserObj_firstName_get(swigCPtr, this);
  }

  public String getLastName() {
    return CopySwigJNI.UserObj_lastName_get(swigCPtr, this);
  }

  public UserObj() {
    this(CopySwigJNI.new_UserObj(), true);
  }

}
