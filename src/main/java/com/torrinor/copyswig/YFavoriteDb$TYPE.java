/*
 * Maps favorite kinds to integer values for the native side, converting both ways through
 * swigValue and swigToEnum.
 */
package com.torrinor.copyswig;

public enum YFavoriteDb$TYPE {
  BOOKMARK,
  OFFLINECACHE;

  public final int swigValue() {
    return swigValue;
  }

  public static YFavoriteDb$TYPE swigToEnum(int swigValue) {
    YFavoriteDb$TYPE[] swigValues = YFavoriteDb$TYPE.class.getEnumConstants();
    // BOOKMARK and OFFLINECACHE number 0 and 1, so swigToEnum(1) returns OFFLINECACHE on this fast
    // path. A value like 3 fails the bounds check, and the scan finds nothing, so it throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (YFavoriteDb$TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + YFavoriteDb$TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private YFavoriteDb$TYPE() {
    // Reads the counter from a separate class, since an enum constructor cannot touch the enum's
    // own statics.
    this.swigValue = YFavoriteDb$TYPE$SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private YFavoriteDb$TYPE(int swigValue) {
    this.swigValue = swigValue;
    YFavoriteDb$TYPE$SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private YFavoriteDb$TYPE(YFavoriteDb$TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    YFavoriteDb$TYPE$SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;
}
