/*
 * Defines a fixed set of match kinds as a class of singleton constants, each holding a name and an
 * int code that is passed to and from native code. The first constant takes its code from
 * CopySwigJNI, and each later constant is numbered one above the previous through the shared
 * swigNext counter. swigToEnum turns a native code back into the matching constant.
 */
package com.torrinor.copyswig;

public final class MATCH_TYPE {
  /**
   * Every code after this one depends on it: if TYPE_NONE_get returned 0, REGEX would get 1, GLOB
   * 2 and so on up to ANY at 7.
   */
  public final static MATCH_TYPE TYPE_NONE = new MATCH_TYPE("TYPE_NONE", CopySwigJNI.TYPE_NONE_get());
  public final static MATCH_TYPE TYPE_REGEX = new MATCH_TYPE("TYPE_REGEX");
  public final static MATCH_TYPE TYPE_GLOB = new MATCH_TYPE("TYPE_GLOB");
  public final static MATCH_TYPE TYPE_EXACT = new MATCH_TYPE("TYPE_EXACT");
  public final static MATCH_TYPE TYPE_CONTAINS = new MATCH_TYPE("TYPE_CONTAINS");
  public final static MATCH_TYPE TYPE_STARTSWITH = new MATCH_TYPE("TYPE_STARTSWITH");
  public final static MATCH_TYPE TYPE_ENDSWITH = new MATCH_TYPE("TYPE_ENDSWITH");
  public final static MATCH_TYPE TYPE_ANY = new MATCH_TYPE("TYPE_ANY");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * This tries a direct array index first, which works when codes equal positions, then falls back
   * to a linear scan. For example, if TYPE_NONE were 5, the value 8 fails the bounds check, and
   * the scan finds TYPE_EXACT. Unknown codes throw IllegalArgumentException.
   */
  public static MATCH_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MATCH_TYPE.class + " with value " + swigValue);
  }

  private MATCH_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private MATCH_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private MATCH_TYPE(String swigName, MATCH_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This must follow the constants so it captures them rather than nulls; the later swigNext
   * initializer runs after they are built and does not change their codes.
   */
  private static MATCH_TYPE[] swigValues = { TYPE_NONE, TYPE_REGEX, TYPE_GLOB, TYPE_EXACT, TYPE_CONTAINS, TYPE_STARTSWITH, TYPE_ENDSWITH, TYPE_ANY };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
