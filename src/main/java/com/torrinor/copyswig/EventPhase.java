/*
 * Gives each event phase constant an int code for the native side, and turns codes back into
 * constants through swigToEnum, which throws IllegalArgumentException for an unknown code.
 */
package com.torrinor.copyswig;

public enum EventPhase {
  SYNC_FINALIZE,
  SYNC_FLUSH,
  SYNC_EXECUTE,
  CHANGE_SCAN,
  CHANGE_EXECUTE,
  CHANGE_FLUSH,
  CHANGE_FINALIZE;

  public final int swigValue() {
    return swigValue;
  }

  @SuppressWarnings("unused")
  public static EventPhase swigToEnum(int swigValue) {
    EventPhase[] swigValues = EventPhase.class.getEnumConstants();
    // Codes equal declaration indexes here, so swigToEnum(3) reads the array directly and returns
    // CHANGE_SCAN; the loop below handles codes that differ from their index.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EventPhase swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EventPhase.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EventPhase() {
    // Each constant takes the counter and then bumps it, which gives SYNC_FINALIZE 0 through
    // CHANGE_FINALIZE 6.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EventPhase(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EventPhase(EventPhase swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /*
   * Keeps the code counter for EventPhase, because enum constructors cannot use the enum's own
   * static fields.
   */
  private static class SwigNext {
    static int next = 0;

    private SwigNext() {}
  }
}
