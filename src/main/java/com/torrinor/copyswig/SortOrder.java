/*
 * Gives the two sort preferences int codes for native calls, and maps codes back with swigToEnum,
 * which throws IllegalArgumentException on an unknown code.
 */
package com.torrinor.copyswig;

public enum SortOrder {
  PREFER_TWO_WAY,
  PREFER_ONE_WAY;

  public final int swigValue() {
    return swigValue;
  }

  @SuppressWarnings("unused")
  public static SortOrder swigToEnum(int swigValue) {
    SortOrder[] swigValues = SortOrder.class.getEnumConstants();
    // PREFER_TWO_WAY is 0 and PREFER_ONE_WAY is 1, so each code is also its array index. The loop
    // runs only when the index check fails, and for these constants it then ends in the throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SortOrder swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SortOrder.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private SortOrder() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private SortOrder(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private SortOrder(SortOrder swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /*
   * Keeps the code counter for SortOrder, because enum constructors cannot use the enum's own static
   * fields.
   */
  private static class SwigNext {
    static int next = 0;

    private SwigNext() {}
  }
}
