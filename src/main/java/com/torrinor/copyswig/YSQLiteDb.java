/*
 * Holds a native SQLite database handle pointer with an ownership flag. Delete frees an owned
 * handle once and then zeroes the pointer, while the temporary directory setting is a static call
 * needing no handle.
 */
package com.torrinor.copyswig;

public class YSQLiteDb {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YSQLiteDb(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YSQLiteDb obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YSQLiteDb(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static void SetSQLiteTempDir(String arg0) {
    CopySwigJNI.YSQLiteDb_SetSQLiteTempDir(arg0);
  }

}
