/*
 * Read-only view of a native company record. Each getter fetches its field through CopySwigJNI on
 * every call and caches nothing. Ids come back as BigInteger, and the role's integer code is
 * mapped through CompanyRole.swigToEnum. No setters exist.
 */
package com.torrinor.copyswig;

import java.math.BigInteger;

public class CompanyObj {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected CompanyObj(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CompanyObj obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_CompanyObj(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * BigInteger lets values beyond the signed long range come back intact, so compare ids with
   * equals, not ==.
   */
  public BigInteger getOID() {
    return CopySwigJNI.CompanyObj_OID_get(swigCPtr, this);
  }

  public BigInteger getFileOID() {
    return CopySwigJNI.CompanyObj_fileOID_get(swigCPtr, this);
  }

  public BigInteger getShareId() {
    return CopySwigJNI.CompanyObj_shareId_get(swigCPtr, this);
  }

  public BigInteger getCompanyId() {
    return CopySwigJNI.CompanyObj_companyId_get(swigCPtr, this);
  }

  public String getCompanyName() {
    return CopySwigJNI.CompanyObj_companyName_get(swigCPtr, this);
  }

  /**
   * Throws IllegalArgumentException if the native code matches no CompanyRole.
   */
  public CompanyRole getUserRole() {
    return CompanyRole.swigToEnum(CopySwigJNI.CompanyObj_userRole_get(swigCPtr, this));
  }

  public CompanyObj() {
    this(CopySwigJNI.new_CompanyObj(), true);
  }

}
