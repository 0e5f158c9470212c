/*
 * Holds build and platform flags as interface constants. Each one is set once from CopySwigJNI
 * when the interface is initialised, and CopySwig and any other implementing class see them as
 * inherited fields. The first read of any constant triggers all the calls, and a failure there
 * surfaces as an initialisation error.
 */
package com.torrinor.copyswig;

public interface CopySwigConstants {
  /**
   * These are ints, not booleans, and their initialisers are not compile-time constants, so
   * callers read them at run time instead of inlining a value.
   */
  public final static int HAVE_O_CLOEXEC = CopySwigJNI.HAVE_O_CLOEXEC_get();
  public final static int HAVE_FDATASYNC = CopySwigJNI.HAVE_FDATASYNC_get();
  public final static int HAVE_SYSINFO = CopySwigJNI.HAVE_SYSINFO_get();
  public final static int HAVE_TCP_KEEPIDLE = CopySwigJNI.HAVE_TCP_KEEPIDLE_get();
  public final static int HAVE_ZLIB = CopySwigJNI.HAVE_ZLIB_get();
  public final static int BRTBUILD_LINUX = CopySwigJNI.BRTBUILD_LINUX_get();
  public final static int BRTBUILD_ANDROID = CopySwigJNI.BRTBUILD_ANDROID_get();
  public final static int BRTBUILD_UNIX = CopySwigJNI.BRTBUILD_UNIX_get();
  public final static int BRTBUILD_MOBILE = CopySwigJNI.BRTBUILD_MOBILE_get();
  public final static int BRTBUILD_WITH_IO = CopySwigJNI.BRTBUILD_WITH_IO_get();
  public final static int BRTBUILD_WITH_VOLUME = CopySwigJNI.BRTBUILD_WITH_VOLUME_get();
  public final static int BRTBUILD_WITH_CHANGE_NOTIFIER = CopySwigJNI.BRTBUILD_WITH_CHANGE_NOTIFIER_get();
  public final static int BRTBUILD_STATIC = CopySwigJNI.BRTBUILD_STATIC_get();
  public final static int BRTPROC_32 = CopySwigJNI.BRTPROC_32_get();
  public final static int BRTARCH_ARM = CopySwigJNI.BRTARCH_ARM_get();
  public final static int BRTARCH_ARMV7 = CopySwigJNI.BRTARCH_ARMV7_get();
  public final static int BRTBUILD_DEBUG = CopySwigJNI.BRTBUILD_DEBUG_get();
  public final static int BRTBUILD_DEV = CopySwigJNI.BRTBUILD_DEV_get();
}
