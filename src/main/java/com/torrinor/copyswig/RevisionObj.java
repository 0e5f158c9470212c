/*
 * Exposes a native revision record: its path, ids, size, date and creator details, each read
 * through a CopySwigJNI getter using the wrapped address. Path and date come back as non-owning
 * wrappers, and numeric ids come back as BigInteger, so values above Long.MAX_VALUE keep their
 * magnitude.
 */
package com.torrinor.copyswig;

public class RevisionObj {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RevisionObj(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RevisionObj obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so delete can run again, for example from
   * finalize, without a double free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_RevisionObj(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The returned YPath does not own its memory, so deleting it does not free the path held by this
   * record.
   */
  public YPath getPath() {
    long cPtr = CopySwigJNI.RevisionObj_path_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public java.math.BigInteger getFileOID() {
    return CopySwigJNI.RevisionObj_fileOID_get(swigCPtr, this);
  }

  public java.math.BigInteger getOID() {
    return CopySwigJNI.RevisionObj_OID_get(swigCPtr, this);
  }

  public java.math.BigInteger getSize() {
    return CopySwigJNI.RevisionObj_size_get(swigCPtr, this);
  }

  /**
   * As with getPath, this gives a non-owning YTime, or null when the native address is 0.
   */
  public YTime getDate() {
    long cPtr = CopySwigJNI.RevisionObj_date_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YTime(cPtr, false);
  }

  public java.math.BigInteger getCreatorUserId() {
    return CopySwigJNI.RevisionObj_creatorUserId_get(swigCPtr, this);
  }

  public String getCreatorEmail() {
    return CopySwigJNI.RevisionObj_creatorEmail_get(swigCPtr, this);
  }

  public String getCreatorFirstName() {
    return CopySwigJNI.RevisionObj_creatorFirstName_get(swigCPtr, this);
  }

  public String getCreatorLastName() {
    return CopySwigJNI.RevisionObj_creatorLastName_get(swigCPtr, this);
  }

  /**
   * This allocates a native revision that this wrapper owns.
   */
  public RevisionObj() {
    this(CopySwigJNI.new_RevisionObj(), true);
  }

}
