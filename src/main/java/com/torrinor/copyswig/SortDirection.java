/*
 * Maps the two sort directions to the integer codes used by the native layer. Each constant's code
 * comes from a shared counter when no explicit value is given, and swigToEnum turns a code back
 * into its constant.
 */
package com.torrinor.copyswig;

public enum SortDirection {
  SORTDIR_ASC,
  SORTDIR_DESC;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the code as an array index first, so code 1 returns SORTDIR_DESC without a scan.
   * Otherwise it searches every constant and throws IllegalArgumentException for an unknown code
   * such as 5.
   */
  public static SortDirection swigToEnum(int swigValue) {
    SortDirection[] swigValues = SortDirection.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SortDirection swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SortDirection.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private SortDirection() {
    // Both constants are declared without arguments, so this constructor runs: SORTDIR_ASC takes 0
    // and SORTDIR_DESC takes 1, advancing the counter each time.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private SortDirection(int swigValue) {
    this.swigValue = swigValue;
    // Resets the counter so a following constant without a value continues at this value plus one.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private SortDirection(SortDirection swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /*
   * Holds the next code to give a SortDirection constant declared without an explicit value.
   */
  private static class SwigNext {
    static int next;
    private SwigNext(){}
  }
}
