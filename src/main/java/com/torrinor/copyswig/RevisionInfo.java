/*
 * Wraps a native revision-info record whose only exposed field is a revision, returned as a
 * RevisionObj. The native record is freed on delete only when this wrapper owns it.
 */
package com.torrinor.copyswig;

public class RevisionInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RevisionInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RevisionInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_RevisionInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each call makes a new, non-owning RevisionObj over memory inside this record; it is null when
   * the native address is 0.
   */
  public RevisionObj getRevision() {
    long cPtr = CopySwigJNI.RevisionInfo_revision_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RevisionObj(cPtr, false);
  }

  public RevisionInfo() {
    this(CopySwigJNI.new_RevisionInfo(), true);
  }

}
