/*
 * Lists a member's standing in a share (none, joined, left, pending invite and declined invite)
 * with int codes 0 to 4 given in declaration order. swigToEnum turns a native code back into its
 * constant.
 */
package com.torrinor.copyswig;

public enum ShareMemberState {
  ShareMemberState_NONE,
  ShareMemberState_JOINED,
  ShareMemberState_LEFT,
  ShareMemberState_PENDING_INVITE,
  ShareMemberState_DECLINED_INVITE;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Codes that equal their position, such as 3 for PENDING_INVITE, resolve by index. Anything else
   * goes to the loop and throws IllegalArgumentException if unmatched.
   */
  public static ShareMemberState swigToEnum(int swigValue) {
    ShareMemberState[] swigValues = ShareMemberState.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ShareMemberState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ShareMemberState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ShareMemberState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ShareMemberState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ShareMemberState(ShareMemberState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because enum constructors may not refer to the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
