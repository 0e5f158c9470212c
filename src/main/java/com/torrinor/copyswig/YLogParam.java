/*
 * Holds logger settings in a native structure. Each getter or setter reads or writes one native
 * field through the stored pointer, so nothing is cached on the Java side and changes show at once
 * to anything sharing that structure. The no-argument constructor creates and owns a fresh native
 * instance, which YLog.Open then reads.
 */
package com.torrinor.copyswig;

public class YLogParam {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected YLogParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YLogParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears the owner flag before the native free and zeroes the pointer afterwards, so a second
   * call, explicit or from finalize, frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_YLogParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setConsoleOutput(boolean value) {
    CopySwigJNI.YLogParam_consoleOutput_set(swigCPtr, this, value);
  }

  public boolean getConsoleOutput() {
    return CopySwigJNI.YLogParam_consoleOutput_get(swigCPtr, this);
  }

  public void setCompress(boolean value) {
    CopySwigJNI.YLogParam_compress_set(swigCPtr, this, value);
  }

  public boolean getCompress() {
    return CopySwigJNI.YLogParam_compress_get(swigCPtr, this);
  }

  public void setRotate(boolean value) {
    CopySwigJNI.YLogParam_rotate_set(swigCPtr, this, value);
  }

  public boolean getRotate() {
    return CopySwigJNI.YLogParam_rotate_get(swigCPtr, this);
  }

  public void setHeader(boolean value) {
    CopySwigJNI.YLogParam_header_set(swigCPtr, this, value);
  }

  public boolean getHeader() {
    return CopySwigJNI.YLogParam_header_get(swigCPtr, this);
  }

  public void setTruncate(boolean value) {
    CopySwigJNI.YLogParam_truncate_set(swigCPtr, this, value);
  }

  public boolean getTruncate() {
    return CopySwigJNI.YLogParam_truncate_get(swigCPtr, this);
  }

  public void setMaxSize(java.math.BigInteger value) {
    // A BigInteger lets the size go beyond the range of a Java long.
    CopySwigJNI.YLogParam_maxSize_set(swigCPtr, this, value);
  }

  public java.math.BigInteger getMaxSize() {
    return CopySwigJNI.YLogParam_maxSize_get(swigCPtr, this);
  }

  public void setPath(String value) {
    CopySwigJNI.YLogParam_path_set(swigCPtr, this, value);
  }

  public String getPath() {
    return CopySwigJNI.YLogParam_path_get(swigCPtr, this);
  }

  public YLogParam() {
    this(CopySwigJNI.new_YLogParam(), true);
  }

}
