/*
 * Java mirror of a native enumeration whose constants carry int codes; swigValue() gives the code
 * and swigToEnum maps a code back.
 */
package com.torrinor.copyswig;

 public enum YCloudApi$LinkRecipientType {
    LINKRECTYPE_NONE,
    LINKRECTYPE_USER,
    LINKRECTYPE_GROUP;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Tries the code as an array index first, which works while codes run 0, 1, 2, ...; for
     * example, 2 hits LINKRECTYPE_GROUP directly. Otherwise it scans all constants, and an unknown
     * code such as 5 throws IllegalArgumentException.
     */
    public static YCloudApi$LinkRecipientType swigToEnum(int swigValue) {
      YCloudApi$LinkRecipientType[] swigValues = YCloudApi$LinkRecipientType.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (YCloudApi$LinkRecipientType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + YCloudApi$LinkRecipientType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private YCloudApi$LinkRecipientType() {
      this.swigValue = YCloudApi$LinkRecipientType$SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private YCloudApi$LinkRecipientType(int swigValue) {
      this.swigValue = swigValue;
      YCloudApi$LinkRecipientType$SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private YCloudApi$LinkRecipientType(YCloudApi$LinkRecipientType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      YCloudApi$LinkRecipientType$SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;
  }
