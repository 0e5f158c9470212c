/*
 * Java mirror of a native enumeration whose constants carry int codes; swigValue() gives the code
 * and swigToEnum maps a code back.
 */
package com.torrinor.copyswig;

 public enum YCloudApi$LinkStatus {
    LINKSTATUS_NONE,
    LINKSTATUS_NEW,
    LINKSTATUS_VIEWED,
    LINKSTATUS_HIDDEN;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Codes 0 to 3 resolve by array index, so 3 returns LINKSTATUS_HIDDEN at once. A code like -1
     * fails the index test, matches nothing in the scan, and throws IllegalArgumentException.
     */
    public static YCloudApi$LinkStatus swigToEnum(int swigValue) {
      YCloudApi$LinkStatus[] swigValues = YCloudApi$LinkStatus.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (YCloudApi$LinkStatus swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + YCloudApi$LinkStatus.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private YCloudApi$LinkStatus() {
      this.swigValue = YCloudApi$LinkStatus$SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private YCloudApi$LinkStatus(int swigValue) {
      this.swigValue = swigValue;
      YCloudApi$LinkStatus$SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private YCloudApi$LinkStatus(YCloudApi$LinkStatus swigEnum) {
      this.swigValue = swigEnum.swigValue;
      YCloudApi$LinkStatus$SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;
  }
