/*
 * Maps the four sort orders to integer codes shared with native code. Codes are handed out by a
 * counter in declaration order, and swigToEnum converts a code back into its constant.
 */
package com.torrinor.copyswig;

public enum SortTypes {
  SORT_FOLDER_FIRST,
  SORT_ALPHA,
  SORT_MODIFIED_TIME,
  SORT_SIZE;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * With default numbering, code 3 is found directly at index 3 as SORT_SIZE. A code that matches
   * no constant, such as -1, falls through the scan and throws.
   */
  public static SortTypes swigToEnum(int swigValue) {
    SortTypes[] swigValues = SortTypes.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SortTypes swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SortTypes.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private SortTypes() {
    // Declaration order fixes the codes: SORT_FOLDER_FIRST 0, SORT_ALPHA 1, SORT_MODIFIED_TIME 2,
    // SORT_SIZE 3.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private SortTypes(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private SortTypes(SortTypes swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /*
   * Holds the next code to give a SortTypes constant declared without an explicit value.
   */
  private static class SwigNext {
    static int next;
    private SwigNext(){}
  }
}
