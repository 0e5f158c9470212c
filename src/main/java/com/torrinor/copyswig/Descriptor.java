/*
 * Wraps a native match descriptor built from a match type, a pattern string and a case-sensitivity
 * flag. The fields are exposed only through getters that read native state on each call, and
 * ownership follows the usual delete() pattern.
 */
package com.torrinor.copyswig;

public class Descriptor {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected Descriptor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Descriptor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_Descriptor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getPattern() {
    return CopySwigJNI.Descriptor_pattern_get(swigCPtr, this);
  }

  /**
   * The stored int is mapped back to a constant through MATCH_TYPE.swigToEnum on every call.
   */
  public MATCH_TYPE getType() {
    return MATCH_TYPE.swigToEnum(CopySwigJNI.Descriptor_type_get(swigCPtr, this));
  }

  public boolean getCaseSensitive() {
    return CopySwigJNI.Descriptor_caseSensitive_get(swigCPtr, this);
  }

  /**
   * The type is passed as its swigValue int, so a null type throws NullPointerException before any
   * native call is made.
   */
  public Descriptor(MATCH_TYPE type, String pattern, boolean caseSensitive) {
    this(CopySwigJNI.new_Descriptor(type.swigValue(), pattern, caseSensitive), true);
  }

}
