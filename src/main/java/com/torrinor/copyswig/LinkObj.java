/*
 * Reads the fields of a native shared-link record: id, token, URL, name, count, flags, creator and
 * company ids, creation time and creator user. Scalar and string fields are copied out through
 * CopySwigJNI on each call, and the time and creator are returned as wrappers that do not own
 * their memory. The public constructor allocates and owns a new record.
 */
package com.torrinor.copyswig;

public class LinkObj {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected LinkObj(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LinkObj obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_LinkObj(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public java.math.BigInteger getOID() {
    return CopySwigJNI.LinkObj_OID_get(swigCPtr, this);
  }

  public String getToken() {
    return CopySwigJNI.LinkObj_token_get(swigCPtr, this);
  }

  public String getUrl() {
    return CopySwigJNI.LinkObj_url_get(swigCPtr, this);
  }

  public String getName() {
    return CopySwigJNI.LinkObj_name_get(swigCPtr, this);
  }

  public long getCount() {
    return CopySwigJNI.LinkObj_count_get(swigCPtr, this);
  }

  public long getFlags() {
    return CopySwigJNI.LinkObj_flags_get(swigCPtr, this);
  }

  public java.math.BigInteger getCreatorId() {
    return CopySwigJNI.LinkObj_creatorId_get(swigCPtr, this);
  }

  public java.math.BigInteger getCompanyId() {
    return CopySwigJNI.LinkObj_companyId_get(swigCPtr, this);
  }

  /**
   * A zero native address gives null; otherwise the YTime does not own its memory.
   */
  public YTime getCreatedTime() {
    long cPtr = CopySwigJNI.LinkObj_createdTime_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YTime(cPtr, false);
  }

  /**
   * The UserObj is wrapped without ownership, so deleting it does not free this link's creator; a
   * zero address gives null.
   */
  public UserObj getCreator() {
    long cPtr = CopySwigJNI.LinkObj_creator_get(swigCPtr, this);
    return (cPtr == 0) ? null : new UserObj(cPtr, false);
  }

  public LinkObj() {
    this(CopySwigJNI.new_LinkObj(), true);
  }

}
