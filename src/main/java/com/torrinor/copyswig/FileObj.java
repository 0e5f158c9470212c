/*
 * Presents a native file record as a read-only Java object, with name, path, object ids, parent
 * id, size, inode, volume, timestamps, state, icon id and child count. Each getter passes swigCPtr
 * and this to CopySwigJNI. Nested objects such as the path and timestamps are wrapped without
 * ownership, so only the outer FileObj, when it owns its memory, frees anything in delete. After
 * delete, swigCPtr is zero, and getters then pass zero to native code.
 */
package com.torrinor.copyswig;

public class FileObj {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FileObj(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so callers can hand a possibly-null FileObj to native code as a
   * zero pointer.
   */
  protected static long getCPtr(FileObj obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so concurrent delete calls and the finalizer cannot free the same native object
   * twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_FileObj(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The YPath wrapper does not own its memory, so deleting it leaves this file's path intact; a
   * zero address gives null.
   */
  public YPath getPath() {
    long cPtr = CopySwigJNI.FileObj_path_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public String getName() {
    return CopySwigJNI.FileObj_name_get(swigCPtr, this);
  }

  public java.math.BigInteger getOID() {
    return CopySwigJNI.FileObj_OID_get(swigCPtr, this);
  }

  public java.math.BigInteger getParentOID() {
    return CopySwigJNI.FileObj_parentOID_get(swigCPtr, this);
  }

  public long getAttributes() {
    return CopySwigJNI.FileObj_attributes_get(swigCPtr, this);
  }

  public java.math.BigInteger getSize() {
    return CopySwigJNI.FileObj_size_get(swigCPtr, this);
  }

  public java.math.BigInteger getInode() {
    return CopySwigJNI.FileObj_inode_get(swigCPtr, this);
  }

  public java.math.BigInteger getVolumeId() {
    return CopySwigJNI.FileObj_volumeId_get(swigCPtr, this);
  }

  public YTime getMtime() {
    long cPtr = CopySwigJNI.FileObj_mtime_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YTime(cPtr, false);
  }

  public YTime getCtime() {
    long cPtr = CopySwigJNI.FileObj_ctime_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YTime(cPtr, false);
  }

  public java.math.BigInteger getRstate() {
    return CopySwigJNI.FileObj_rstate_get(swigCPtr, this);
  }

  public java.math.BigInteger getIconOID() {
    return CopySwigJNI.FileObj_iconOID_get(swigCPtr, this);
  }

  public long getChildCount() {
    return CopySwigJNI.FileObj_childCount_get(swigCPtr, this);
  }

  /**
   * Allocates an empty native file record owned by this wrapper.
   */
  public FileObj() {
    this(CopySwigJNI.new_FileObj(), true);
  }

}
