/*
 * Names share states with int codes that match native values, assigned 0 to 5 in declaration order
 * by the sequential counter. The codes are consecutive rather than separate bits, and swigToEnum
 * maps a single code back to one constant.
 */
package com.torrinor.copyswig;

public enum SHARE_FLAGS {
  SHARE_STATE_NONE,
  SHARE_STATE_IDLE,
  SHARE_STATE_SYNCING,
  SHARE_STATE_INITIAL_SYNC,
  SHARE_STATE_LEFT,
  SHARE_STATE_PENDING_INVITE;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * For example, 3 indexes directly to SHARE_STATE_INITIAL_SYNC. A value such as 6 or -1 skips the
   * fast path, finds no match in the loop, and throws IllegalArgumentException.
   */
  public static SHARE_FLAGS swigToEnum(int swigValue) {
    SHARE_FLAGS[] swigValues = SHARE_FLAGS.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SHARE_FLAGS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SHARE_FLAGS.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private SHARE_FLAGS() {
    // Moving a constant shifts every later code, which would break agreement with native values.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private SHARE_FLAGS(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private SHARE_FLAGS(SHARE_FLAGS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
