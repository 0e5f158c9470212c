/*
 * Lists notification kinds whose int codes match native values. Because every constant uses the
 * no-argument constructor, the codes run from 0 to 5 in declaration order. swigToEnum maps a code
 * back to its constant.
 */
package com.torrinor.copyswig;

public enum NotificationType {
  UNSPECIFIED,
  UNVERIFIED_USER,
  EXCEEDED_QUOTA,
  WARNING_QUOTA,
  UPDATE_AVAILABLE,
  SHARE_INVITE;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * A code equal to its position, such as 2 for WARNING_QUOTA, is found by index; anything else
   * falls to a scan and throws IllegalArgumentException if no constant matches.
   */
  public static NotificationType swigToEnum(int swigValue) {
    NotificationType[] swigValues = NotificationType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (NotificationType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + NotificationType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private NotificationType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private NotificationType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private NotificationType(NotificationType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Java does not let enum constructors touch the enum's own mutable static fields, so the counter
   * lives in this nested holder.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
