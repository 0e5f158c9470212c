/*
 * Holds an opaque native address with no ownership, no delete and no accessors, so it can only be
 * passed back to native calls through getCPtr; the futureUse flag is ignored.
 */
package com.torrinor.copyswig;

public class SWIGTYPE_p_PhoneSync__YLocalCloudObjModel {
  private transient long swigCPtr;

  protected SWIGTYPE_p_PhoneSync__YLocalCloudObjModel(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_PhoneSync__YLocalCloudObjModel() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_PhoneSync__YLocalCloudObjModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
