/*
 * Java handle for a native transfer-database object held by pointer; delete frees the native
 * object at most once, only when this wrapper owns it, and finalize calls delete as a fallback.
 */
package com.torrinor.copyswig;

public class YTransferDb {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected YTransferDb(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YTransferDb obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YTransferDb(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /*
   * Maps transfer states to the integers used by native code. Every constant uses the no-argument
   * constructor, so the shared counter numbers them 0 to 7 in declaration order: INIT is 0 and
   * WAITING is 7.
   */
  public enum STATE {
      INIT,
    PAUSED ,
    FAILED ,
    ACTIVE ,
    INACTIVE,
    COMPLETE,
    CANCELLED,
    WAITING,
    ;

    public final int swigValue() {
      return swigValue;
    }

    public static STATE swigToEnum(int swigValue) {
      STATE[] swigValues = STATE.class.getEnumConstants();
      // The fast path indexes the array directly when a value matches its position, as every value
      // does here; otherwise a linear scan runs, and an unknown value such as -1 or 8 throws.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (STATE swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + STATE.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private STATE() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private STATE(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private STATE(STATE swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

  /*
   * Holds the running counter that numbers the STATE constants.
   */
  @SuppressWarnings("all")
  private static class SwigNext {
    static int next = 0;
    private SwigNext() {}
  }
  }

  /*
   * Maps transfer types to native integers. The four constants take 0 to 3 from the shared counter
   * in declaration order, so TYPE_DOWNLOAD is 2.
   */
  public enum TYPE {
    TYPE_INVALID ,
    TYPE_UPLOAD,
    TYPE_DOWNLOAD,
    TYPE_UPLOAD_CALLBACK
    ;

    public final int swigValue() {
      return swigValue;
    }

    public static TYPE swigToEnum(int swigValue) {
      TYPE[] swigValues = TYPE.class.getEnumConstants();
      // Values 0 to 3 hit the direct index; any other value also fails the scan and throws
      // IllegalArgumentException.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (TYPE swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + TYPE.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private TYPE() {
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
   * Holds the running counter that numbers the TYPE constants.
   */
  @SuppressWarnings("all")
  private static class SwigNext {
    static int next = 0;
    private SwigNext() {}
  }
  }
}
