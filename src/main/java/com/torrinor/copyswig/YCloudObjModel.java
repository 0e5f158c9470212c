/*
 * Wraps a native cloud object model handle for Java, and each method passes the stored pointer
 * plus this object to a matching CopySwigJNI call. The filter, sort, page and thumbnail setters
 * configure the model. Refresh and IsRefreshing start and observe loading, while GetCount, At and
 * the Find methods read the results. Lookups hand back new wrappers built with the ownership flag
 * set to true.
 */
package com.torrinor.copyswig;

public class YCloudObjModel {
  /**
   * Native address of the model; it becomes 0 once delete has run, and getCPtr also yields 0 for a
   * null wrapper.
   */
  private transient long swigCPtr;
  /**
   * True while this wrapper must free the native object in delete; both delete and
   * getCptrAndReleaseOwnership clear it.
   */
  private transient boolean swigCMemOwn;

  protected YCloudObjModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YCloudObjModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit call and the finalizer cannot both free the same pointer.
   * Clearing swigCMemOwn before the native delete and zeroing the pointer afterward make any later
   * call do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YCloudObjModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Gives the raw pointer to the caller and stops this wrapper from ever freeing it, so the caller
   * must then release the native object. The pointer itself stays set, so the other methods keep
   * working.
   */
  public long getCptrAndReleaseOwnership() {
    swigCMemOwn=false;
    return swigCPtr;
  }
  /*
 * create CloudObjModel from cpointer <pointer>
 */
  public static YCloudObjModel createFromPtr(long pointer) {
    return new YCloudObjModel(pointer, true);
  }

  public void Close() {
    // Passing this along with the pointer keeps the wrapper reachable for the whole native call,
    // so the finalizer cannot free the object partway through.
    CopySwigJNI.YCloudObjModel_Close(swigCPtr, this);
  }

  public long GetCount() {
    return CopySwigJNI.YCloudObjModel_GetCount(swigCPtr, this);
  }

  public void Refresh() {
    CopySwigJNI.YCloudObjModel_Refresh(swigCPtr, this);
  }

  public CloudObj At(long index) {
    return new CloudObj(CopySwigJNI.YCloudObjModel_At(swigCPtr, this, index), true);
  }

  public CloudObj GetRoot() {
    return new CloudObj(CopySwigJNI.YCloudObjModel_GetRoot(swigCPtr, this), true);
  }

  public void SetSortOrder(SortTypes sortType, SortDirection direction) {
    CopySwigJNI.YCloudObjModel_SetSortOrder(swigCPtr, this, sortType.swigValue(), direction.swigValue());
  }

  public CloudObj FindByPath(String cloudPath) {
    return new CloudObj(CopySwigJNI.YCloudObjModel_FindByPath(swigCPtr, this, cloudPath), true);
  }

  public long FindIndexByPath(String cloudPath) {
    return CopySwigJNI.YCloudObjModel_FindIndexByPath(swigCPtr, this, cloudPath);
  }

  public void SetParentModel(YCloudObjModel parent) {
    // A null parent sends pointer 0 through getCPtr.
    CopySwigJNI.YCloudObjModel_SetParentModel(swigCPtr, this, YCloudObjModel.getCPtr(parent), parent);
  }

  public void SetLinkedPath(String localPath) {
    CopySwigJNI.YCloudObjModel_SetLinkedPath(swigCPtr, this, localPath);
  }

  public YCloudObjModel GetParentModel() {
    long cPtr = CopySwigJNI.YCloudObjModel_GetParentModel(swigCPtr, this);
    // A 0 result means there is no parent and gives null; any other value gets a wrapper marked as
    // owning its pointer.
    return (cPtr == 0) ? null : new YCloudObjModel(cPtr, true);
  }

  public YPath GetLinkedPath() {
    return new YPath(CopySwigJNI.YCloudObjModel_GetLinkedPath(swigCPtr, this), true);
  }

  public boolean IsRefreshing() {
    return CopySwigJNI.YCloudObjModel_IsRefreshing(swigCPtr, this);
  }

  public void SetThumbnailSize(long width) {
    CopySwigJNI.YCloudObjModel_SetThumbnailSize(swigCPtr, this, width);
  }

  public void SetRootOnly(boolean rootOnly) {
    CopySwigJNI.YCloudObjModel_SetRootOnly(swigCPtr, this, rootOnly);
  }

  public void SetThumbnailableOnly(boolean thumbnailableOnly) {
    CopySwigJNI.YCloudObjModel_SetThumbnailableOnly(swigCPtr, this, thumbnailableOnly);
  }

  public void SetFilesOnly(boolean filesOnly) {
    CopySwigJNI.YCloudObjModel_SetFilesOnly(swigCPtr, this, filesOnly);
  }

  public long GetPageSize() {
    return CopySwigJNI.YCloudObjModel_GetPageSize(swigCPtr, this);
  }

  public void SetPageSize(long size) {
    CopySwigJNI.YCloudObjModel_SetPageSize(swigCPtr, this, size);
  }

}
