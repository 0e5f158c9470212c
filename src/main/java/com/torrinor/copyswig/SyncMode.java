/*
 * Names the three sync directions that PathMap uses, and converts them to and from the int codes
 * stored on the native side.
 */
package com.torrinor.copyswig;

public enum SyncMode {
  ONE_WAY_UP,
  ONE_WAY_DOWN,
  TWO_WAY;

  public final int swigValue() {
    return swigValue;
  }

  @SuppressWarnings("unused")
  public static SyncMode swigToEnum(int swigValue) {
    SyncMode[] swigValues = SyncMode.class.getEnumConstants();
    // ONE_WAY_UP is 0, ONE_WAY_DOWN is 1 and TWO_WAY is 2, so swigToEnum(2) returns TWO_WAY by
    // index. Any other code ends in IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SyncMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SyncMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private SyncMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private SyncMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private SyncMode(SyncMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /*
   * Keeps the code counter for SyncMode, because enum constructors cannot use the enum's own static
   * fields.
   */
  private static class SwigNext {
    static int next = 0;

    private SwigNext() {}
  }
}
