/*
 * Holds only the lifecycle of a native favorites database pointer. Its STATE and TYPE enums are
 * separate types named YFavoriteDb.STATE and  YFavoriteDb.TYPE.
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

  /*
   * Maps favorite sync states to integer values for the native side, converting both ways through
   * swigValue and swigToEnum.
   */
  public enum STATE {
    NOT_SYNCED,
    SYNCING,
    SYNCED;

    public final int swigValue() {
      return swigValue;
    }

    public static STATE swigToEnum(int swigValue) {
      STATE[] swigValues = STATE.class.getEnumConstants();
      // Fast path for when a value equals its constant's position. NOT_SYNCED, SYNCING and SYNCED
      // number 0, 1 and 2, so swigToEnum(2) returns SYNCED at once. Otherwise a linear scan runs,
      // and a value such as 5 ends in IllegalArgumentException.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (STATE swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + STATE.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private STATE() {
      // The counter lives in a separate class because an enum constructor cannot read the enum's own
      // static fields.
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private STATE(int swigValue) {
      this.swigValue = swigValue;
      // Setting next to swigValue+1 makes any later constant without a value continue counting from
      // here.
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private STATE(STATE swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

  /*
   * Holds the running counter that the YFavoriteDb.STATE constructors use to number their constants.
   */
  private static class SwigNext {
    static int next = 0;
    private SwigNext() {
    }
  }
  }

  /*
   * Maps favorite kinds to integer values for the native side, converting both ways through
   * swigValue and swigToEnum.
   */
  public enum TYPE {
    BOOKMARK,
    OFFLINECACHE;

    public final int swigValue() {
      return swigValue;
    }

    public static TYPE swigToEnum(int swigValue) {
      TYPE[] swigValues = TYPE.class.getEnumConstants();
      // BOOKMARK and OFFLINECACHE number 0 and 1, so swigToEnum(1) returns OFFLINECACHE on this fast
      // path. A value like 3 fails the bounds check, and the scan finds nothing, so it throws.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (TYPE swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + TYPE.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private TYPE() {
      // Reads the counter from a separate class, since an enum constructor cannot touch the enum's
      // own statics.
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private TYPE(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private TYPE(TYPE swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

  /*
   * Holds the running counter that the YFavoriteDb.TYPE constructors use to number their constants.
   */
  private static class SwigNext {
    static int next = 0;
    private SwigNext() {
    }
  }
  }
}
