/*
 * Java mirror of a native action enumeration: each constant takes its integer from a native getter
 * during class initialisation, and swigToEnum maps an integer from native code back to a constant.
 * The three private constructors share a running counter in SwigNext, so a constant
 * declared without a value would follow the one before it; here every constant passes an explicit
 * value.
 */
package com.torrinor.copyswig;

public enum Actions {
  ACTION_NONE(CopySwigJNI.ACTION_NONE_get()),
  ACTION_GET_THUMBNAIL(CopySwigJNI.ACTION_GET_THUMBNAIL_get()),
  ACTION_UPLOAD(CopySwigJNI.ACTION_UPLOAD_get()),
  ACTION_DOWNLOAD(CopySwigJNI.ACTION_DOWNLOAD_get()),
  ACTION_DELETE(CopySwigJNI.ACTION_DELETE_get()),
  ACTION_CREATE_DIRECTORY(CopySwigJNI.ACTION_CREATE_DIRECTORY_get()),
  ACTION_CREATE_PUBLIC_LINK(CopySwigJNI.ACTION_CREATE_PUBLIC_LINK_get()),
  ACTION_MARK_FAVORITE(CopySwigJNI.ACTION_MARK_FAVORITE_get()),
  ACTION_UNMARK_FAVORITE(CopySwigJNI.ACTION_UNMARK_FAVORITE_get()),
  ACTION_PAUSE_TRANSFER(CopySwigJNI.ACTION_PAUSE_TRANSFER_get()),
  ACTION_RESUME_TRANSFER(CopySwigJNI.ACTION_RESUME_TRANSFER_get()),
  ACTION_GET_MEMBERS(CopySwigJNI.ACTION_GET_MEMBERS_get()),
  ACTION_CREATE_STREAMING_LINK(CopySwigJNI.ACTION_CREATE_STREAMING_LINK_get()),
  ACTION_MOVE(CopySwigJNI.ACTION_MOVE_get()),
  ACTION_CREATE_LINK(CopySwigJNI.ACTION_CREATE_LINK_get()),
  ACTION_CANCEL_TRANSFER(CopySwigJNI.ACTION_CANCEL_TRANSFER_get()),
  ACTION_START_SYNCING(CopySwigJNI.ACTION_START_SYNCING_get()),
  ACTION_STOP_SYNCING(CopySwigJNI.ACTION_STOP_SYNCING_get()),
  ACTION_GET_LINKS(CopySwigJNI.ACTION_GET_LINKS_get()),
  ACTION_BROWSEABLE(CopySwigJNI.ACTION_BROWSEABLE_get()),
  ACTION_GET_REVISIONS(CopySwigJNI.ACTION_GET_REVISIONS_get()),
  ACTION_UPDATE_LINK(CopySwigJNI.ACTION_UPDATE_LINK_get()),
  ACTION_UNDELETE(CopySwigJNI.ACTION_UNDELETE_get()),
  ACTION_DETAILS(CopySwigJNI.ACTION_DETAILS_get()),
  ACTION_GET_OVERLAY(CopySwigJNI.ACTION_GET_OVERLAY_get()),
  ACTION_CLEAR_LINK(CopySwigJNI.ACTION_CLEAR_LINK_get()),
  ACTION_CREATE_SYNCABLE_LINK(CopySwigJNI.ACTION_CREATE_SYNCABLE_LINK_get()),
  ACTION_REVISION_MAKE_CURRENT(CopySwigJNI.ACTION_REVISION_MAKE_CURRENT_get()),
  ACTION_REVISION_DOWNLOAD(CopySwigJNI.ACTION_REVISION_DOWNLOAD_get()),
  ACTION_REMOVE_LINK(CopySwigJNI.ACTION_REMOVE_LINK_get()),
  ACTION_COPY_LINK(CopySwigJNI.ACTION_COPY_LINK_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the constant at index swigValue first, which hits when values match declaration order,
   * then scans all 31 constants. A negative value skips the index test and is found only by the
   * scan; a value no constant holds throws IllegalArgumentException.
   */
  public static Actions swigToEnum(int swigValue) {
    Actions[] swigValues = Actions.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (Actions swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + Actions.class + " with value " + swigValue);
  }

  /**
   * Implicit numbering: takes the counter's value and advances it, e.g. two such constants in a
   * row after a fresh counter get 0 and 1.
   */
  @SuppressWarnings("unused")
  private Actions() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Sets the counter one past the explicit value, e.g. 7 leaves next at 8 for a following implicit
   * constant.
   */
  @SuppressWarnings("unused")
  private Actions(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  /**
   * Copies another constant's value and continues numbering after it.
   */
  @SuppressWarnings("unused")
  private Actions(Actions swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * The native value, which need not equal ordinal(); swigValue() and swigToEnum convert between
   * them.
   */
  private final int swigValue;

  /*
   * Running number for Actions constants, kept in this nested class because enum constructors
   * cannot read the enum's own non-constant static fields.
   */
  private static class SwigNext {
    static int next = 0;

    private SwigNext() {}
  }
}
