/*
 * Carries an opaque native pointer to a vector of matcher descriptors, which PathMap passes in and
 * returns. Nothing here ever frees it.
 */
package com.torrinor.copyswig;

public class SWIGTYPE_p_VectorT_Brt__Match__Descriptor_t {
  private long swigCPtr;
  
  protected SWIGTYPE_p_VectorT_Brt__Match__Descriptor_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_VectorT_Brt__Match__Descriptor_t() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_VectorT_Brt__Match__Descriptor_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
}
