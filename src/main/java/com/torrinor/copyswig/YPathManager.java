/*
 * Wraps a native path manager. Its mappings can be read either as an opaque container pointer or
 * as a PathMapVector.
 */
package com.torrinor.copyswig;

public class YPathManager {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected YPathManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(YPathManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YPathManager(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public SWIGTYPE_p_Brt__Container__YVectorT_FileSync__PathMap_t GetMappings() {
    // The opaque holder ignores the true flag, so this result is never freed from Java.
    return new SWIGTYPE_p_Brt__Container__YVectorT_FileSync__PathMap_t(CopySwigJNI.YPathManager_GetMappings(swigCPtr, this), true);
  }
  
  public PathMapVector GetMappingsAND() {
    // This vector wrapper owns its native memory, so calling delete on it releases the returned
    // vector.
    return new PathMapVector(CopySwigJNI.YPathManager_GetMappingsAND(swigCPtr, this), true);
  }
  
}
