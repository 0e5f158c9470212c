/*
 * Holds an opaque native pointer to a container of path maps. It has no accessors and no delete,
 * so this holder never frees the pointer, and futureUse is ignored.
 */
package com.torrinor.copyswig;

public class SWIGTYPE_p_Brt__Container__YVectorT_FileSync__PathMap_t {
  private long swigCPtr;
  
  protected SWIGTYPE_p_Brt__Container__YVectorT_FileSync__PathMap_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_Brt__Container__YVectorT_FileSync__PathMap_t() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_Brt__Container__YVectorT_FileSync__PathMap_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
}
