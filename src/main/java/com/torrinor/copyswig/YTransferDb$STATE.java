/*
 * Maps transfer states to the integers used by native code. Every constant uses the no-argument
 * constructor, so the shared counter numbers them 0 to 7 in declaration order: INIT is 0 and
 * WAITING is 7.
 */
package com.torrinor.copyswig;

public enum YTransferDb$STATE {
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

  public static YTransferDb$STATE swigToEnum(int swigValue) {
    YTransferDb$STATE[] swigValues = YTransferDb$STATE.class.getEnumConstants();
    // The fast path indexes the array directly when a value matches its position, as every value
    // does here; otherwise a linear scan runs, and an unknown value such as -1 or 8 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (YTransferDb$STATE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + YTransferDb$STATE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private YTransferDb$STATE() {
    this.swigValue = YTransferDb$STATE$SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private YTransferDb$STATE(int swigValue) {
    this.swigValue = swigValue;
    YTransferDb$STATE$SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private YTransferDb$STATE(YTransferDb$STATE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    YTransferDb$STATE$SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;
}
