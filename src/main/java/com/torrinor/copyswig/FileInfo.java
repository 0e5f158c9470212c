/*
 * Exposes read-only getters for a native file-information record whose address is held in
 * swigCPtr. Timestamps come back as non-owning YTime wrappers, and 64-bit counters such as size,
 * inode and volume id come back as BigInteger. The no-argument constructor allocates a native
 * record and owns it, so delete or finalize frees it once; the protected constructor can instead
 * wrap memory owned elsewhere.
 */
package com.torrinor.copyswig;

public class FileInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FileInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FileInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_FileInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passing true makes this wrapper responsible for freeing the freshly allocated native record.
   */
  public FileInfo() {
    this(CopySwigJNI.new_FileInfo(), true);
  }

  public boolean getExists() {
    return CopySwigJNI.FileInfo_exists_get(swigCPtr, this);
  }

  /**
   * mtime, ctime and atime all follow the same rule: a zero native address gives null, and any
   * other address is wrapped without ownership.
   */
  public YTime getMtime() {
    long cPtr = CopySwigJNI.FileInfo_mtime_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YTime(cPtr, false);
  }

  public YTime getCtime() {
    long cPtr = CopySwigJNI.FileInfo_ctime_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YTime(cPtr, false);
  }

  public YTime getAtime() {
    long cPtr = CopySwigJNI.FileInfo_atime_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YTime(cPtr, false);
  }

  public java.math.BigInteger getSize() {
    return CopySwigJNI.FileInfo_size_get(swigCPtr, this);
  }

  public java.math.BigInteger getInode() {
    return CopySwigJNI.FileInfo_inode_get(swigCPtr, this);
  }

  public java.math.BigInteger getVolumeId() {
    return CopySwigJNI.FileInfo_volumeId_get(swigCPtr, this);
  }

  /**
   * attributes and ccode come back as Java long, not BigInteger as size and inode do.
   */
  public long getAttributes() {
    return CopySwigJNI.FileInfo_attributes_get(swigCPtr, this);
  }

  public long getCcode() {
    return CopySwigJNI.FileInfo_ccode_get(swigCPtr, this);
  }

}
