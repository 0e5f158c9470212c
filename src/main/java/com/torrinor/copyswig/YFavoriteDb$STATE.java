/*
 * Maps favorite sync states to integer values for the native side, converting both ways through
 * swigValue and swigToEnum.
 */
package com.torrinor.copyswig;

public enum YFavoriteDb$STATE {
  NOT_SYNCED,
  SYNCING,
  SYNCED;

  public final int swigValue() {
    return swigValue;
  }

  public static YFavoriteDb$STATE swigToEnum(int swigValue) {
    YFavoriteDb$STATE[] swigValues = YFavoriteDb$STATE.class.getEnumConstants();
    // Fast path for when a value equals its constant's position. NOT_SYNCED, SYNCING and SYNCED
    // number 0, 1 and 2, so swigToEnum(2) returns SYNCED at once. Otherwise a linear scan runs,
    // and a value such as 5 ends in IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (YFavoriteDb$STATE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + YFavoriteDb$STATE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private YFavoriteDb$STATE() {
    // The counter lives in a separate class because an enum constructor cannot read the enum's own
    // static fields.
    this.swigValue = YFavoriteDb$STATE$SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private YFavoriteDb$STATE(int swigValue) {
    this.swigValue = swigValue;
    // Setting next to swigValue+1 makes any later constant without a value continue counting from
    // here.
    YFavoriteDb$STATE$SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private YFavoriteDb$STATE(YFavoriteDb$STATE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    YFavoriteDb$STATE$SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;
}
