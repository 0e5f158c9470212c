/*
 * Static gateway to module-level native values. It offers int code getters grouped as LC_, AT_,
 * CB_ and IO_, path-map setting and lookup, and accessors for a global logger, the sync config and
 * a set of shared YPath objects. No getter caches, so every call crosses into CopySwigJNI. Global
 * objects come back as non-owning wrappers, while GetPathMap returns an owning YPath.
 */
package com.torrinor.copyswig;

public class CopySwig implements CopySwigConstants {
  /**
   * LC_ codes are read from native code at call time, so repeated calls each cost a JNI crossing.
   */
  public static int getLC_ABSOLUTE() {
    return CopySwigJNI.LC_ABSOLUTE_get();
  }

  public static int getLC_MODULE() {
    return CopySwigJNI.LC_MODULE_get();
  }

  public static int getLC_ROOT() {
    return CopySwigJNI.LC_ROOT_get();
  }

  public static int getLC_RESOURCE() {
    return CopySwigJNI.LC_RESOURCE_get();
  }

  public static int getLC_TEMP() {
    return CopySwigJNI.LC_TEMP_get();
  }

  public static int getLC_CONFIG() {
    return CopySwigJNI.LC_CONFIG_get();
  }

  public static int getLC_LOG() {
    return CopySwigJNI.LC_LOG_get();
  }

  public static int getLC_DATABASE() {
    return CopySwigJNI.LC_DATABASE_get();
  }

  public static int getLC_USER_HOME() {
    return CopySwigJNI.LC_USER_HOME_get();
  }

  public static int getLC_CORE_DUMP() {
    return CopySwigJNI.LC_CORE_DUMP_get();
  }

  public static int getLC_PARTS() {
    return CopySwigJNI.LC_PARTS_get();
  }

  public static int getLC_USER_BASE() {
    return CopySwigJNI.LC_USER_BASE_get();
  }

  /**
   * AT_ codes are supplied only by native code, so compare against a getter's result rather than a
   * hard-coded number.
   */
  public static int getAT_READONLY() {
    return CopySwigJNI.AT_READONLY_get();
  }

  public static int getAT_HIDDEN() {
    return CopySwigJNI.AT_HIDDEN_get();
  }

  public static int getAT_SYSTEM() {
    return CopySwigJNI.AT_SYSTEM_get();
  }

  public static int getAT_SYMBOLIC_LINK() {
    return CopySwigJNI.AT_SYMBOLIC_LINK_get();
  }

  public static int getAT_DIRECTORY() {
    return CopySwigJNI.AT_DIRECTORY_get();
  }

  public static int getAT_ARCHIVE() {
    return CopySwigJNI.AT_ARCHIVE_get();
  }

  public static int getAT_ENCRYPTED() {
    return CopySwigJNI.AT_ENCRYPTED_get();
  }

  public static int getAT_MIGRATED() {
    return CopySwigJNI.AT_MIGRATED_get();
  }

  public static int getAT_COMPRESSED() {
    return CopySwigJNI.AT_COMPRESSED_get();
  }

  public static int getAT_MOUNT_POINT() {
    return CopySwigJNI.AT_MOUNT_POINT_get();
  }

  public static int getAT_HARD_LINK() {
    return CopySwigJNI.AT_HARD_LINK_get();
  }

  public static int getAT_SPECIAL() {
    return CopySwigJNI.AT_SPECIAL_get();
  }

  public static int getAT_REPARSE_OTHER() {
    return CopySwigJNI.AT_REPARSE_OTHER_get();
  }

  /**
   * CB_ codes follow the same pattern: a fresh native read on every call.
   */
  public static int getCB_READ() {
    return CopySwigJNI.CB_READ_get();
  }

  public static int getCB_WRITE() {
    return CopySwigJNI.CB_WRITE_get();
  }

  public static int getCB_FLUSH() {
    return CopySwigJNI.CB_FLUSH_get();
  }

  /**
   * IO_ codes are plain ints from native code, and nothing on the Java side checks their ranges or
   * combinations.
   */
  public static int getIO_READ() {
    return CopySwigJNI.IO_READ_get();
  }

  public static int getIO_WRITE() {
    return CopySwigJNI.IO_WRITE_get();
  }

  public static int getIO_SHARE_READ() {
    return CopySwigJNI.IO_SHARE_READ_get();
  }

  public static int getIO_SHARE_WRITE() {
    return CopySwigJNI.IO_SHARE_WRITE_get();
  }

  public static int getIO_SHARE_DELETE() {
    return CopySwigJNI.IO_SHARE_DELETE_get();
  }

  public static int getIO_SHARE_MASK() {
    return CopySwigJNI.IO_SHARE_MASK_get();
  }

  public static int getIO_CREATE() {
    return CopySwigJNI.IO_CREATE_get();
  }

  public static int getIO_TRUNCATE() {
    return CopySwigJNI.IO_TRUNCATE_get();
  }

  public static int getIO_TEMP() {
    return CopySwigJNI.IO_TEMP_get();
  }

  public static int getIO_NO_BUFFERING() {
    return CopySwigJNI.IO_NO_BUFFERING_get();
  }

  public static int getIO_WRITE_THROUGH() {
    return CopySwigJNI.IO_WRITE_THROUGH_get();
  }

  public static int getIO_SEQUENTIAL() {
    return CopySwigJNI.IO_SEQUENTIAL_get();
  }

  public static int getIO_NONE() {
    return CopySwigJNI.IO_NONE_get();
  }

  public static int getIO_LOCK() {
    return CopySwigJNI.IO_LOCK_get();
  }

  public static int getIO_BACKUP() {
    return CopySwigJNI.IO_BACKUP_get();
  }

  public static int getIO_MK_PARENTS() {
    return CopySwigJNI.IO_MK_PARENTS_get();
  }

  public static int getIO_NO_ATIME() {
    return CopySwigJNI.IO_NO_ATIME_get();
  }

  public static int getIO_SPARSE() {
    return CopySwigJNI.IO_SPARSE_get();
  }

  public static int getIO_READ_WRITE() {
    return CopySwigJNI.IO_READ_WRITE_get();
  }

  public static int getIO_SHARE_ALL() {
    return CopySwigJNI.IO_SHARE_ALL_get();
  }

  public static int getIO_NEW() {
    return CopySwigJNI.IO_NEW_get();
  }

  public static int getIO_OPEN() {
    return CopySwigJNI.IO_OPEN_get();
  }

  /**
   * Forwards the location and path unchanged, and the Java side keeps no copy, so GetPathMap sees
   * only what native code holds.
   */
  public static void SetPathMap(long location, String path) {
    CopySwigJNI.SetPathMap(location, path);
  }

  /**
   * Wraps the returned pointer as an owning YPath with no null check, unlike the global getters,
   * so the caller must delete it or let it finalize.
   */
  public static YPath GetPathMap(long location) {
    return new YPath(CopySwigJNI.GetPathMap(location), true);
  }

  public static void EnableMessage(String message) {
    CopySwigJNI.EnableMessage(message);
  }

  /**
   * Returns null when native code gives back 0. Otherwise it passes false as the ownership flag,
   * so this wrapper is not the owner.
   */
  public static YLog GetGlobalLogger() {
    long cPtr = CopySwigJNI.GetGlobalLogger();
    return (cPtr == 0) ? null : new YLog(cPtr, false);
  }

  /**
   * Same null and non-owning pattern as the logger accessor.
   */
  public static YCloudSyncConfig GetCloudSyncConfig() {
    long cPtr = CopySwigJNI.GetCloudSyncConfig();
    return (cPtr == 0) ? null : new YCloudSyncConfig(cPtr, false);
  }

  /**
   * Each path getter reads a global pointer, returns null for 0 and otherwise wraps it without
   * ownership. A new wrapper is made per call, so two calls yield distinct Java objects over one
   * pointer.
   */
  public static YPath getLink() {
    long cPtr = CopySwigJNI.Link_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getLinkPersonal() {
    long cPtr = CopySwigJNI.LinkPersonal_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getFavorite() {
    long cPtr = CopySwigJNI.Favorite_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getFile() {
    long cPtr = CopySwigJNI.File_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getFilePersonal() {
    long cPtr = CopySwigJNI.FilePersonal_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getRoot() {
    long cPtr = CopySwigJNI.Root_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getUndelete() {
    long cPtr = CopySwigJNI.Undelete_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getSearch() {
    long cPtr = CopySwigJNI.Search_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getNavigation() {
    long cPtr = CopySwigJNI.Navigation_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getCompany() {
    long cPtr = CopySwigJNI.Company_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getContact() {
    long cPtr = CopySwigJNI.Contact_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getContactPersonal() {
    long cPtr = CopySwigJNI.ContactPersonal_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getTransfer() {
    long cPtr = CopySwigJNI.Transfer_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getLinksOnFiles() {
    long cPtr = CopySwigJNI.LinksOnFiles_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getRevision() {
    long cPtr = CopySwigJNI.Revision_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getUsersOnLink() {
    long cPtr = CopySwigJNI.UsersOnLink_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  public static YPath getLocal() {
    long cPtr = CopySwigJNI.Local_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

  /**
   * Like the others, this returns a fresh non-owning YPath each time, so two results are never ==
   * even when they share a pointer.
   */
  public static YPath getNotification() {
    long cPtr = CopySwigJNI.Notification_get();
    return (cPtr == 0) ? null : new YPath(cPtr, false);
  }

}
