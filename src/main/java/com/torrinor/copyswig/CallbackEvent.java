/*
 * Maps native change-event codes to Java constants. Every constant uses the implicit constructor,
 * so values run from 0 to 11 in declaration order and swigToEnum resolves each of them by index.
 */
package com.torrinor.copyswig;

public enum CallbackEvent {
  EVENT_UNKNOWN,
  EVENT_ADD,
  EVENT_REMOVE,
  EVENT_MODIFY,
  EVENT_REFRESH_FINISHED,
  EVENT_LIST_FINISHED,
  EVENT_PAGE_FINISHED,
  EVENT_TOTAL_SIZE_UPDATE,
  EVENT_THUMBNAIL_AVAILABLE,
  EVENT_OVERLAY_UPDATED,
  EVENT_ROOT_UPDATED,
  EVENT_ROOT_REMOVED;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * E.g. 8 indexes EVENT_THUMBNAIL_AVAILABLE directly, while 12 or -1 fails the bounds test,
   * matches nothing in the scan and throws IllegalArgumentException.
   */
  public static CallbackEvent swigToEnum(int swigValue) {
    CallbackEvent[] swigValues = CallbackEvent.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CallbackEvent swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CallbackEvent.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CallbackEvent() {
    // The counter starts at 0, so EVENT_UNKNOWN gets 0 and EVENT_ROOT_REMOVED gets 11.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CallbackEvent(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CallbackEvent(CallbackEvent swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /*
   * Running number for CallbackEvent constants, read and advanced as each constant is created.
   */
  private static class SwigNext {
    static int next = 0;

    private SwigNext() {}
  }
}
