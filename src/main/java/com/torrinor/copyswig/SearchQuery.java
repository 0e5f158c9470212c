/*
 * Wraps a native search query built from a pattern string and a recurse flag, exposing the
 * resulting descriptor and flag through CopySwigJNI getters. The native query is freed on delete
 * only when this wrapper owns it.
 */
package com.torrinor.copyswig;

public class SearchQuery {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SearchQuery(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SearchQuery obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_SearchQuery(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * This returns a new Descriptor wrapper that does not own its memory, or null when the native
   * address is 0.
   */
  public Descriptor getDescriptor() {
    long cPtr = CopySwigJNI.SearchQuery_descriptor_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Descriptor(cPtr, false);
  }

  public boolean getRecurse() {
    return CopySwigJNI.SearchQuery_recurse_get(swigCPtr, this);
  }

  /**
   * Both arguments go straight to the native constructor, and the resulting object is owned by
   * this wrapper.
   */
  public SearchQuery(String pat, boolean rec) {
    this(CopySwigJNI.new_SearchQuery(pat, rec), true);
  }

}
