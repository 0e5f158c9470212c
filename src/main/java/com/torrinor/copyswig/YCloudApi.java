/*
 * Java handle on a native API object built from a YCloudApiParam. Login and SendData return new
 * wrappers that own their native results. SendData yields a YCloudApiPartInfo, the element type of
 * the YCloudApiPartVector that CreateFile takes.
 */
package com.torrinor.copyswig;

public class YCloudApi {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  
  protected YCloudApi(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  
  protected static long getCPtr(YCloudApi obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  /**
   * Idempotent: once swigCPtr is zeroed, later calls, including the one from finalize(), do
   * nothing, and native memory is freed only if this wrapper owns it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YCloudApi(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public YCloudApi(YCloudApiParam p) {
    this(CopySwigJNI.new_YCloudApi(YCloudApiParam.getCPtr(p), p), true);
  }

  public LoginInfo Login(String uname, String pwAsYSha1) {
    return new LoginInfo(CopySwigJNI.YCloudApi_Login(swigCPtr, this, uname, pwAsYSha1), true);
  }

  public YCloudApiPartInfo SendData(String data) {
    return new YCloudApiPartInfo(CopySwigJNI.YCloudApi_SendData(swigCPtr, this, data), true);
  }

  public void CreateFile(String path, YCloudApiPartVector parts) {
    CopySwigJNI.YCloudApi_CreateFile(swigCPtr, this, path, YCloudApiPartVector.getCPtr(parts), parts);
  }

  /*
   * Java mirror of a native enumeration whose constants carry int codes; swigValue() gives the code
   * and swigToEnum maps a code back.
   */
   public enum LinkPermission {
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
      public static LinkPermission swigToEnum(int swigValue) {
        LinkPermission[] swigValues = LinkPermission.class.getEnumConstants();
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
          return swigValues[swigValue];
        for (LinkPermission swigEnum : swigValues)
          if (swigEnum.swigValue == swigValue)
            return swigEnum;
        throw new IllegalArgumentException("No enum " + LinkPermission.class + " with value " + swigValue);
      }

      @SuppressWarnings("unused")
      private LinkPermission() {
        this.swigValue = SwigNext.next++;
      }

      @SuppressWarnings("unused")
      private LinkPermission(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue+1;
      }

      @SuppressWarnings("unused")
      private LinkPermission(LinkPermission swigEnum) {
        this.swigValue = swigEnum.swigValue;
        SwigNext.next = this.swigValue+1;
      }

      private final int swigValue;


  /*
   * Counter that LinkPermission constructors take successive values from, starting at 0.
   */
  private static class SwigNext {
    static int next = 0;

    private SwigNext() {}
  }
  }

  /*
   * Java mirror of a native enumeration whose constants carry int codes; swigValue() gives the code
   * and swigToEnum maps a code back.
   */
   public enum LinkRecipientType {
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
      public static LinkRecipientType swigToEnum(int swigValue) {
        LinkRecipientType[] swigValues = LinkRecipientType.class.getEnumConstants();
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
          return swigValues[swigValue];
        for (LinkRecipientType swigEnum : swigValues)
          if (swigEnum.swigValue == swigValue)
            return swigEnum;
        throw new IllegalArgumentException("No enum " + LinkRecipientType.class + " with value " + swigValue);
      }

      @SuppressWarnings("unused")
      private LinkRecipientType() {
        this.swigValue = SwigNext.next++;
      }

      @SuppressWarnings("unused")
      private LinkRecipientType(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue+1;
      }

      @SuppressWarnings("unused")
      private LinkRecipientType(LinkRecipientType swigEnum) {
        this.swigValue = swigEnum.swigValue;
        SwigNext.next = this.swigValue+1;
      }

      private final int swigValue;


  /*
   * Counter that LinkRecipientType constructors take successive values from, starting at 0.
   */
  private static class SwigNext {
    static int next = 0;

    private SwigNext() {}
  }
  }

  /*
   * Java mirror of a native enumeration whose constants carry int codes; swigValue() gives the code
   * and swigToEnum maps a code back.
   */
   public enum LinkStatus {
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
      public static LinkStatus swigToEnum(int swigValue) {
        LinkStatus[] swigValues = LinkStatus.class.getEnumConstants();
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
          return swigValues[swigValue];
        for (LinkStatus swigEnum : swigValues)
          if (swigEnum.swigValue == swigValue)
            return swigEnum;
        throw new IllegalArgumentException("No enum " + LinkStatus.class + " with value " + swigValue);
      }

      @SuppressWarnings("unused")
      private LinkStatus() {
        this.swigValue = SwigNext.next++;
      }

      @SuppressWarnings("unused")
      private LinkStatus(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue+1;
      }

      @SuppressWarnings("unused")
      private LinkStatus(LinkStatus swigEnum) {
        this.swigValue = swigEnum.swigValue;
        SwigNext.next = this.swigValue+1;
      }

      private final int swigValue;


  /*
   * Counter that LinkStatus constructors take successive values from, starting at 0.
   */
  private static class SwigNext {
    static int next = 0;

    private SwigNext() {}
  }
  }
}
