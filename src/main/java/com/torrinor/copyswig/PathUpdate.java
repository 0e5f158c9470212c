/*
 * Enumerates the stages of a path update reported by native code, numbered 0 to 8 in declaration
 * order by the sequential counter. swigToEnum converts a received code back to its stage.
 */
package com.torrinor.copyswig;

public enum PathUpdate {
  UPDATE_NONE,
  UPDATE_ROOT,
  UPDATE_BEGIN,
  UPDATE_ADD,
  UPDATE_MODIFY,
  UPDATE_REMOVE,
  UPDATE_END,
  UPDATE_COMPLETE,
  UPDATE_ERROR;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * For example, 5 indexes straight to UPDATE_REMOVE. Any value outside 0 to 8, such as 9, fails
   * both lookups and throws IllegalArgumentException.
   */
  public static PathUpdate swigToEnum(int swigValue) {
    PathUpdate[] swigValues = PathUpdate.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PathUpdate swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PathUpdate.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PathUpdate() {
    // Each constant takes the counter's current value and advances it, so reordering or inserting
    // constants changes the codes sent to and from native code.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PathUpdate(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PathUpdate(PathUpdate swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
