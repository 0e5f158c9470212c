/*
 * Wraps a native path mapping that pairs a local YPath and a remote YPath with a SyncMode, a
 * matcher list and a flatten flag. Every accessor passes swigCPtr to CopySwigJNI. swigCMemOwn
 * records whether delete, called directly or from finalize, must release the native object.
 * Wrappers returned by the getters or by the chaining Set methods do not own their memory.
 */
package com.torrinor.copyswig;

public class PathMap {
  private long swigCPtr;
  /**
   * True only for wrappers built by the public constructors. It is cleared before release, so a
   * second delete frees nothing.
   */
  protected boolean swigCMemOwn;
  
  protected PathMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(PathMap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared and the pointer zeroed, so repeated delete calls, including the one
        // from finalize, do nothing.
        swigCMemOwn = false;
        CopySwigJNI.delete_PathMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setLocalPath(YPath value) {
    CopySwigJNI.PathMap_localPath_set(swigCPtr, this, YPath.getCPtr(value), value);
  }
  
  public YPath getLocalPath() {
    long cPtr = CopySwigJNI.PathMap_localPath_get(swigCPtr, this);
    // The returned YPath does not own its native memory, so deleting it leaves this mapping
    // intact. A null result means the native pointer was 0.
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }
  
  public void setRemotePath(YPath value) {
    CopySwigJNI.PathMap_remotePath_set(swigCPtr, this, YPath.getCPtr(value), value);
  }
  
  public YPath getRemotePath() {
    long cPtr = CopySwigJNI.PathMap_remotePath_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }
  
  public void setSyncMode(SyncMode value) {
    // A null mode throws NullPointerException here, before any native call is made.
    CopySwigJNI.PathMap_syncMode_set(swigCPtr, this, value.swigValue());
  }
  
  public SyncMode getSyncMode() {
    // An unknown native code makes swigToEnum throw IllegalArgumentException.
    return SyncMode.swigToEnum(CopySwigJNI.PathMap_syncMode_get(swigCPtr, this));
  }
  
  public void setMatchers(SWIGTYPE_p_VectorT_Brt__Match__Descriptor_t value) {
    CopySwigJNI.PathMap_matchers_set(swigCPtr, this, SWIGTYPE_p_VectorT_Brt__Match__Descriptor_t.getCPtr(value));
  }
  
  public SWIGTYPE_p_VectorT_Brt__Match__Descriptor_t getMatchers() {
    long cPtr = CopySwigJNI.PathMap_matchers_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_VectorT_Brt__Match__Descriptor_t(cPtr, false);
  }
  
  public void setFlattenHierarchy(boolean value) {
    CopySwigJNI.PathMap_flattenHierarchy_set(swigCPtr, this, value);
  }
  
  public boolean getFlattenHierarchy() {
    return CopySwigJNI.PathMap_flattenHierarchy_get(swigCPtr, this);
  }
  
  public PathMap() {
    this(CopySwigJNI.new_PathMap__SWIG_0(), true);
  }
  
  public PathMap(YPath inLocalPath, YPath inRemotePath, SyncMode inSyncMode) {
    this(CopySwigJNI.new_PathMap__SWIG_1(YPath.getCPtr(inLocalPath), inLocalPath, YPath.getCPtr(inRemotePath), inRemotePath, inSyncMode.swigValue()), true);
  }
  
  public PathMap SetMatchers(SWIGTYPE_p_VectorT_Brt__Match__Descriptor_t inMatchers) {
    // Returns a non-owning wrapper around the pointer that the native call gives back, so calling
    // delete on it frees nothing.
    return new PathMap(CopySwigJNI.PathMap_SetMatchers(swigCPtr, this, SWIGTYPE_p_VectorT_Brt__Match__Descriptor_t.getCPtr(inMatchers)), false);
  }
  
  public PathMap SetFlattenHierarchy(boolean inOn) {
    return new PathMap(CopySwigJNI.PathMap_SetFlattenHierarchy(swigCPtr, this, inOn), false);
  }
  
  public String GetModeString() {
    return CopySwigJNI.PathMap_GetModeString(swigCPtr, this);
  }
  
}
