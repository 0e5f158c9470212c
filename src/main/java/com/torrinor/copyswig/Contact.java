/*
 * Read-only view of a native contact record. Names and email come back as Strings, the user id as
 * a BigInteger, and the membership state as an int mapped through ShareMemberState.swigToEnum.
 * Every getter asks native code again and caches nothing.
 */
package com.torrinor.copyswig;

import java.math.BigInteger;

public class Contact {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected Contact(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Contact obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_Contact(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getFirstName() {
    return CopySwigJNI.Contact_firstName_get(swigCPtr, this);
  }

  public String getLastName() {
    return CopySwigJNI.Contact_lastName_get(swigCPtr, this);
  }

  public String getEmail() {
    return CopySwigJNI.Contact_email_get(swigCPtr, this);
  }

  /**
   * BigInteger carries ids of any size, so compare them with equals, not ==.
   */
  public BigInteger getUserId() {
    return CopySwigJNI.Contact_userId_get(swigCPtr, this);
  }

  /**
   * The native state arrives as an int and is converted here, so an unknown value fails wherever
   * ShareMemberState.swigToEnum fails.
   */
  public ShareMemberState getState() {
    return ShareMemberState.swigToEnum(CopySwigJNI.Contact_state_get(swigCPtr, this));
  }

  /**
   * Creates an owning wrapper around a new native contact.
   */
  public Contact() {
    this(CopySwigJNI.new_Contact(), true);
  }

}
