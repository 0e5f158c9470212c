/*
 * Carries an opaque native string pointer without ownership. futureUse is ignored, and getCPtr
 * maps null to 0.
 */
package com.torrinor.copyswig;

public class SWIGTYPE_p_Brt__YString {
  private long swigCPtr;
  
  protected SWIGTYPE_p_Brt__YString(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_Brt__YString() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_Brt__YString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
}
