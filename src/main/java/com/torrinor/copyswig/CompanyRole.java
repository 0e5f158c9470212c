/*
 * Maps integer codes to company roles. Each constant gets its code from a private constructor, and
 * the no-argument one takes the next value from the SwigNext counter, so NONE gets 0,
 * MEMBER 1 and ADMINISTRATOR 2.
 */
package com.torrinor.copyswig;

public enum CompanyRole {
  NONE,
  MEMBER,
  ADMINISTRATOR;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * The fast path indexes by code when the code equals the ordinal, so 1 gives MEMBER directly.
   * Otherwise it scans every constant, and an unknown code such as 5 or -1 throws.
   */
  public static CompanyRole swigToEnum(int swigValue) {
    CompanyRole[] swigValues = CompanyRole.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CompanyRole swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CompanyRole.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CompanyRole() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CompanyRole(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CompanyRole(CompanyRole swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /*
   * Holds the counter that CompanyRole's constructors read and advance while its constants are
   * created, starting at 0.
   */
  private static class SwigNext {
    private SwigNext() {}

    static int next = 0;
  }
}
