/*
 * Transfer option constants whose integer values are read from native code when the enum class
 * initialises. swigToEnum converts a native value back into its constant.
 */
package com.torrinor.copyswig;

public enum TransferFlags {
  FLAG_NONE(CopySwigJNI.FLAG_NONE_get()),
  FLAG_LAZY(CopySwigJNI.FLAG_LAZY_get()),
  FLAG_QUIET(CopySwigJNI.FLAG_QUIET_get()),
  FLAG_REVISION(CopySwigJNI.FLAG_REVISION_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * The values come from native code and need not equal the ordinals. The index shortcut can miss,
   * and the linear scan then decides. Any value that matches no constant throws
   * IllegalArgumentException.
   */
  public static TransferFlags swigToEnum(int swigValue) {
    TransferFlags[] swigValues = TransferFlags.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (TransferFlags swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + TransferFlags.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private TransferFlags() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private TransferFlags(int swigValue) {
    // Every constant uses this constructor, storing its native value and moving the counter to
    // that value plus one.
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private TransferFlags(TransferFlags swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /*
   * Holds the next code for a TransferFlags constant declared without an explicit value.
   */
  private static class SwigNext {
    static int next;
    private SwigNext(){}
  }
}
