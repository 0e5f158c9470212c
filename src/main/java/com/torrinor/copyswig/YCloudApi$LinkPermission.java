/*
 * Java mirror of a native enumeration whose constants carry int codes; swigValue() gives the code
 * and swigToEnum maps a code back.
 */
package com.torrinor.copyswig;

 public enum YCloudApi$LinkPermission {
    LINKPERM_NONE,
    LINKPERM_SYNC,
    LINKPERM_READ,
    LINKPERM_ADMIN;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Tries the code as an array index first, which works while codes run 0, 1, 2, ...; for
     * example, 2 hits LINKPERM_READ directly. Otherwise it scans all constants, and an unknown
     * code such as 7 throws IllegalArgumentException.
     */
    public static YCloudApi$LinkPermission swigToEnum(int swigValue) {
      YCloudApi$LinkPermission[] swigValues = YCloudApi$LinkPermission.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (YCloudApi$LinkPermission swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + YCloudApi$LinkPermission.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private YCloudApi$LinkPermission() {
      this.swigValue = YCloudApi$LinkPermission$SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private YCloudApi$LinkPermission(int swigValue) {
      this.swigValue = swigValue;
      YCloudApi$LinkPermission$SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private YCloudApi$LinkPermission(YCloudApi$LinkPermission swigEnum) {
      this.swigValue = swigEnum.swigValue;
      YCloudApi$LinkPermission$SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;
  }
