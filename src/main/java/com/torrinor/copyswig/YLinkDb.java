/*
 * Wraps a native link database held as a raw pointer, and frees that native object at most once,
 * through delete or finalization, and only when this wrapper owns it.
 */
package com.torrinor.copyswig;

public class YLinkDb {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected YLinkDb(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YLinkDb obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YLinkDb(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /*
   * Mirrors the native link status, permission, type and state flags as enum constants, each reading
   * its integer from a native getter when the class loads.
   */
  public enum FLAG {
      LINK_STATUS_NEW(CopySwigJNI.YLinkDb_LINK_STATUS_NEW_get()),
      LINK_STATUS_VIEWED(CopySwigJNI.YLinkDb_LINK_STATUS_VIEWED_get()),
      LINK_STATUS_HIDDEN(CopySwigJNI.YLinkDb_LINK_STATUS_HIDDEN_get()),
      LINK_PERM_READ(CopySwigJNI.YLinkDb_LINK_PERM_READ_get()),
      LINK_PERM_SYNC(CopySwigJNI.YLinkDb_LINK_PERM_SYNC_get()),
      LINK_PERM_MANAGE(CopySwigJNI.YLinkDb_LINK_PERM_MANAGE_get()),
      LINK_TYPE_PUBLIC(CopySwigJNI.YLinkDb_LINK_TYPE_PUBLIC_get()),
      LINK_TYPE_PRIVATE(CopySwigJNI.YLinkDb_LINK_TYPE_PRIVATE_get()),
      LINK_STATE_SYNCING(CopySwigJNI.YLinkDb_LINK_STATE_SYNCING_get());

      public final int swigValue() {
          return swigValue;
      }

      public static FLAG swigToEnum(int swigValue) {
          FLAG[] swigValues = FLAG.class.getEnumConstants();
          // Fast path: when a constant sits at the index equal to its value, for example value 2 at
          // index 2, it is returned directly. Otherwise every constant is scanned, and an unmatched
          // value throws.
          if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
              return swigValues[swigValue];
          for (FLAG swigEnum : swigValues)
              if (swigEnum.swigValue == swigValue)
                  return swigEnum;
          throw new IllegalArgumentException("No enum " + FLAG.class + " with value " + swigValue);
      }

      private FLAG() {
          this.swigValue = SwigNext.next++;
      }

      private FLAG(int swigValue) {
          this.swigValue = swigValue;
          // Keeps the shared counter one past the latest explicit value, so that any later implicit
          // constant would follow it.
          SwigNext.next = swigValue + 1;
      }

      private FLAG(FLAG swigEnum) {
          this.swigValue = swigEnum.swigValue;
          SwigNext.next = this.swigValue + 1;
      }

      private final int swigValue;

  /*
   * Holds a shared counter with the next value for flag constants built without one.
   */
  private static class SwigNext {
      static int next = 0;
      private SwigNext() {
      }
  }
  }
}
