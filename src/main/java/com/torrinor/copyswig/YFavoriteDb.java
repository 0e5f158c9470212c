/*
 * Holds only the lifecycle of a native favorites database pointer. Its STATE and TYPE enums are
 * separate types named YFavoriteDb$STATE and YFavoriteDb$TYPE.
 */
package com.torrinor.copyswig;

public class YFavoriteDb {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * There is no public constructor, so instances come only from this protected one.
   */
  protected YFavoriteDb(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YFavoriteDb obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YFavoriteDb(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
