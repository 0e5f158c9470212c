/*
 * Wraps a native file sync instance built on YCloudSyncInstance, and exposes login,
 * initialization, path map registration and its path manager. It keeps two views of one native
 * object: its own swigCPtr, and an upcast pointer handed to the superclass. delete releases the
 * derived side first and then calls super.delete.
 */
package com.torrinor.copyswig;

public class YFileSyncInstance extends YCloudSyncInstance {
  private long swigCPtr;
  private boolean swigCMemOwnDerived;
  
  protected YFileSyncInstance(long cPtr, boolean cMemoryOwn) {
    // The superclass always gets ownership set to true for the upcast pointer, whatever cMemoryOwn
    // is. Only swigCMemOwnDerived follows the caller's flag.
    super(CopySwigJNI.YFileSyncInstance_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(YFileSyncInstance obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        CopySwigJNI.delete_YFileSyncInstance(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public YFileSyncInstance() {
    this(CopySwigJNI.new_YFileSyncInstance(), true);
  }
  
  public LoginInfo GetLoginInfo() {
    // The LoginInfo wrapper owns the returned native object, so it is released when the caller
    // deletes it or when finalize runs.
    return new LoginInfo(CopySwigJNI.YFileSyncInstance_GetLoginInfo(swigCPtr, this), true);
  }
  
  public LoginInfo Login(String username) {
    return new LoginInfo(CopySwigJNI.YFileSyncInstance_Login(swigCPtr, this, username), true);
  }
  
  public boolean IsInitialized() {
    return CopySwigJNI.YFileSyncInstance_IsInitialized(swigCPtr, this);
  }
  
  public void Initialize() {
    CopySwigJNI.YFileSyncInstance_Initialize(swigCPtr, this);
  }
  
  public void Deinitialize() {
    CopySwigJNI.YFileSyncInstance_Deinitialize(swigCPtr, this);
  }
  
  public void AllocatePathMaps(PathMapVector inPathMaps) {
    CopySwigJNI.YFileSyncInstance_AllocatePathMaps(swigCPtr, this, PathMapVector.getCPtr(inPathMaps), inPathMaps);
  }
  
  public void AllocatePathMap(PathMap inMap) {
    CopySwigJNI.YFileSyncInstance_AllocatePathMap(swigCPtr, this, PathMap.getCPtr(inMap), inMap);
  }
  
  public void RemovePathMap(PathMap inMap) {
    CopySwigJNI.YFileSyncInstance_RemovePathMap(swigCPtr, this, PathMap.getCPtr(inMap), inMap);
  }
  
  public YPathManager getM_pathManager() {
    long cPtr = CopySwigJNI.YFileSyncInstance_m_pathManager_get(swigCPtr, this);
    // The YPathManager wrapper does not own the manager, so its delete leaves the manager alone. A
    // null result means the native field was 0.
    return (cPtr == 0) ? null : new YPathManager(cPtr, false);
  }
  
}
