/*
 * Holds listing options in a native struct. Every setter writes straight into that struct and
 * every getter reads it back, so no value is cached or checked on the Java side. Until a setter
 * runs, each option holds whatever the native constructor left there.
 */
package com.torrinor.copyswig;

public class YCloudApiListParam {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  
  protected YCloudApiListParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  
  /**
   * Returns 0 for null, so a missing parameter crosses JNI as a null native pointer.
   */
  protected static long getCPtr(YCloudApiListParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  /**
   * Runs delete() when the wrapper is reclaimed, freeing native memory the wrapper still owns.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Idempotent: after the first call swigCPtr is 0, so a second call, or a later finalizer run,
   * does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YCloudApiListParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Allocates a fresh native struct and takes ownership, so delete() will free it.
   */
  public YCloudApiListParam() {
    this(CopySwigJNI.new_YCloudApiListParam(), true);
  }

  /**
   * Each call passes this along with the pointer, which keeps the wrapper reachable, and so
   * unfinalized, while native code uses the pointer.
   */
  public void setPath(String value) {
    CopySwigJNI.YCloudApiListParam_path_set(swigCPtr, this, value);
  }

  public String getPath() {
    return CopySwigJNI.YCloudApiListParam_path_get(swigCPtr, this);
  }

  public void setPattern(String value) {
    CopySwigJNI.YCloudApiListParam_pattern_set(swigCPtr, this, value);
  }

  public String getPattern() {
    return CopySwigJNI.YCloudApiListParam_pattern_get(swigCPtr, this);
  }

  public void setRecurse(boolean value) {
    CopySwigJNI.YCloudApiListParam_recurse_set(swigCPtr, this, value);
  }

  public boolean getRecurse() {
    return CopySwigJNI.YCloudApiListParam_recurse_get(swigCPtr, this);
  }

  /**
   * Limits are Java longs passed with no range check in Java, so 0 or a negative number reaches
   * native code as given.
   */
  public void setByteLimit(long value) {
    CopySwigJNI.YCloudApiListParam_byteLimit_set(swigCPtr, this, value);
  }

  public long getByteLimit() {
    return CopySwigJNI.YCloudApiListParam_byteLimit_get(swigCPtr, this);
  }

  public void setObjectLimit(long value) {
    CopySwigJNI.YCloudApiListParam_objectLimit_set(swigCPtr, this, value);
  }

  public long getObjectLimit() {
    return CopySwigJNI.YCloudApiListParam_objectLimit_get(swigCPtr, this);
  }

  public void setIncludeExcludes(boolean value) {
    CopySwigJNI.YCloudApiListParam_includeExcludes_set(swigCPtr, this, value);
  }

  public boolean getIncludeExcludes() {
    return CopySwigJNI.YCloudApiListParam_includeExcludes_get(swigCPtr, this);
  }

  public void setIncludeRevisions(boolean value) {
    CopySwigJNI.YCloudApiListParam_includeRevisions_set(swigCPtr, this, value);
  }

  public boolean getIncludeRevisions() {
    return CopySwigJNI.YCloudApiListParam_includeRevisions_get(swigCPtr, this);
  }

  public void setIncludeParts(boolean value) {
    CopySwigJNI.YCloudApiListParam_includeParts_set(swigCPtr, this, value);
  }

  public boolean getIncludeParts() {
    return CopySwigJNI.YCloudApiListParam_includeParts_get(swigCPtr, this);
  }

  public void setIncludeLinks(boolean value) {
    CopySwigJNI.YCloudApiListParam_includeLinks_set(swigCPtr, this, value);
  }

  public boolean getIncludeLinks() {
    return CopySwigJNI.YCloudApiListParam_includeLinks_get(swigCPtr, this);
  }

  public void setIncludeDeleted(boolean value) {
    CopySwigJNI.YCloudApiListParam_includeDeleted_set(swigCPtr, this, value);
  }

  public boolean getIncludeDeleted() {
    return CopySwigJNI.YCloudApiListParam_includeDeleted_get(swigCPtr, this);
  }

  public void setSort(boolean value) {
    CopySwigJNI.YCloudApiListParam_sort_set(swigCPtr, this, value);
  }

  public boolean getSort() {
    return CopySwigJNI.YCloudApiListParam_sort_get(swigCPtr, this);
  }

  public void setIncludeRoot(boolean value) {
    CopySwigJNI.YCloudApiListParam_includeRoot_set(swigCPtr, this, value);
  }

  public boolean getIncludeRoot() {
    return CopySwigJNI.YCloudApiListParam_includeRoot_get(swigCPtr, this);
  }

  public void setIncludeChildCounts(boolean value) {
    CopySwigJNI.YCloudApiListParam_includeChildCounts_set(swigCPtr, this, value);
  }

  public boolean getIncludeChildCounts() {
    return CopySwigJNI.YCloudApiListParam_includeChildCounts_get(swigCPtr, this);
  }

}
