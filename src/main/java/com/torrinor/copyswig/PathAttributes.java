/*
 * Maps a single path attribute to the int code the native side uses, so attributes can be passed
 * across CopySwigJNI and converted back with swigToEnum.
 */
package com.torrinor.copyswig;

public enum PathAttributes {
  /**
   * This code is read from native code when the class initialises, so it is not tied to position
   * 0.
   */
  ATTRIB_NO_AUTO_DELETE(CopySwigJNI.ATTRIB_NO_AUTO_DELETE_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * With only one constant, the direct index works only when the native code is 0; otherwise the
   * loop compares the code and throws on a mismatch.
   */
  public static PathAttributes swigToEnum(int swigValue) {
    PathAttributes[] swigValues = PathAttributes.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PathAttributes swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PathAttributes.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PathAttributes() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PathAttributes(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PathAttributes(PathAttributes swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
