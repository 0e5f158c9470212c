/*
 * Holds three boolean sync settings (photo copying, Wi-Fi-only and charging-only) in a native
 * object. Each setter writes straight into the native fields and each getter reads them back, so
 * there is no Java-side copy to keep in sync. delete and finalize release the native object only
 * when this wrapper owns it.
 */
package com.torrinor.copyswig;

public class PhoneSyncConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PhoneSyncConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PhoneSyncConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * After this runs, swigCPtr is 0, and later setters and getters pass 0 to native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_PhoneSyncConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The value is stored in native memory immediately, so other holders of the same native object
   * see the change.
   */
  public void setPhotoCopyEnabled(boolean value) {
    CopySwigJNI.PhoneSyncConfig_photoCopyEnabled_set(swigCPtr, this, value);
  }

  public boolean getPhotoCopyEnabled() {
    return CopySwigJNI.PhoneSyncConfig_photoCopyEnabled_get(swigCPtr, this);
  }

  public void setWifiOnly(boolean value) {
    CopySwigJNI.PhoneSyncConfig_wifiOnly_set(swigCPtr, this, value);
  }

  public boolean getWifiOnly() {
    return CopySwigJNI.PhoneSyncConfig_wifiOnly_get(swigCPtr, this);
  }

  public void setChargingOnly(boolean value) {
    CopySwigJNI.PhoneSyncConfig_chargingOnly_set(swigCPtr, this, value);
  }

  public boolean getChargingOnly() {
    return CopySwigJNI.PhoneSyncConfig_chargingOnly_get(swigCPtr, this);
  }

  /**
   * This allocates a native config that this wrapper owns.
   */
  public PhoneSyncConfig() {
    this(CopySwigJNI.new_PhoneSyncConfig(), true);
  }

}
