/*
 * Read-only view of a native metadata record. Scalar fields come back as Strings or BigIntegers,
 * while struct fields come back as new wrappers around native pointers. Those wrappers are created
 * with ownership off, so deleting them never frees anything.
 */
package com.torrinor.copyswig;

import java.math.BigInteger;

public class YCloudApiMetadataInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  
  protected YCloudApiMetadataInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  
  protected static long getCPtr(YCloudApiMetadataInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YCloudApiMetadataInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A zero pointer yields null; otherwise the FileObj is built with ownership false, so its own
   * delete() leaves the native memory alone.
   */
  public FileObj getFile() {
    long cPtr = CopySwigJNI.YCloudApiMetadataInfo_file_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FileObj(cPtr, false);
  }

  public ShareObj getShare() {
    long cPtr = CopySwigJNI.YCloudApiMetadataInfo_share_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ShareObj(cPtr, false);
  }

  /**
   * Ids and the watermark come back as BigInteger, so compare them with equals() rather than ==.
   */
  public BigInteger getWatermark() {
    return CopySwigJNI.YCloudApiMetadataInfo_watermark_get(swigCPtr, this);
  }

  public String getNewRelPath() {
    return CopySwigJNI.YCloudApiMetadataInfo_newRelPath_get(swigCPtr, this);
  }

  public BigInteger getNewShareId() {
    return CopySwigJNI.YCloudApiMetadataInfo_newShareId_get(swigCPtr, this);
  }

  public BigInteger getShareId() {
    return CopySwigJNI.YCloudApiMetadataInfo_shareId_get(swigCPtr, this);
  }

  public BigInteger getOwnerId() {
    return CopySwigJNI.YCloudApiMetadataInfo_ownerId_get(swigCPtr, this);
  }

  public BigInteger getClientId() {
    return CopySwigJNI.YCloudApiMetadataInfo_clientId_get(swigCPtr, this);
  }

  public BigInteger getObjectId() {
    return CopySwigJNI.YCloudApiMetadataInfo_objectId_get(swigCPtr, this);
  }

  public String getDownloadUrl() {
    return CopySwigJNI.YCloudApiMetadataInfo_downloadUrl_get(swigCPtr, this);
  }

  /**
   * Same pattern as getFile: null for a zero pointer, otherwise a non-owning YTime.
   */
  public YTime getRemovedTime() {
    long cPtr = CopySwigJNI.YCloudApiMetadataInfo_removedTime_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YTime(cPtr, false);
  }

  public YTime getCreatedTime() {
    long cPtr = CopySwigJNI.YCloudApiMetadataInfo_createdTime_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YTime(cPtr, false);
  }

  public YTime getModifiedTime() {
    long cPtr = CopySwigJNI.YCloudApiMetadataInfo_modifiedTime_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YTime(cPtr, false);
  }

  /**
   * The no-argument constructor allocates a native record and owns it, unlike the wrappers its
   * getters return.
   */
  public YCloudApiMetadataInfo() {
    this(CopySwigJNI.new_YCloudApiMetadataInfo(), true);
  }

}
