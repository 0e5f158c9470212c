/*
 * Maps transfer types to native integers. The four constants take 0 to 3 from the shared counter
 * in declaration order, so TYPE_DOWNLOAD is 2.
 */
package com.torrinor.copyswig;

public enum YTransferDb$TYPE {
  TYPE_INVALID ,
  TYPE_UPLOAD,
  TYPE_DOWNLOAD,
  TYPE_UPLOAD_CALLBACK
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static YTransferDb$TYPE swigToEnum(int swigValue) {
    YTransferDb$TYPE[] swigValues = YTransferDb$TYPE.class.getEnumConstants();
    // Values 0 to 3 hit the direct index; any other value also fails the scan and throws
    // IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (YTransferDb$TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + YTransferDb$TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private YTransferDb$TYPE() {
    this.swigValue = YTransferDb$TYPE$SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private YTransferDb$TYPE(int swigValue) {
    this.swigValue = swigValue;
    YTransferDb$TYPE$SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private YTransferDb$TYPE(YTransferDb$TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    YTransferDb$TYPE$SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;
}
