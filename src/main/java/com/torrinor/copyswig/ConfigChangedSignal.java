/*
 * Wraps a native signal that can call back into Java. The constructor binds it to a
 * YCloudSyncInstance and then connects this object as a director, so subclasses can override
 * ConfigChanged. Ownership can be released or taken back at run time, and delete() follows
 * whichever side holds it.
 */
package com.torrinor.copyswig;

public class ConfigChangedSignal {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected ConfigChangedSignal(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ConfigChangedSignal obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_ConfigChangedSignal(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership before calling delete(), so disconnecting only zeroes the pointer and never
   * makes the release call.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Sets the Java flag and sends the same value to the native side, so both sides agree on who
   * owns the object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    CopySwigJNI.ConfigChangedSignal_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    CopySwigJNI.ConfigChangedSignal_change_ownership(this, swigCPtr, true);
  }

  public ConfigChangedSignal(YCloudSyncInstance instance) {
    this(CopySwigJNI.new_ConfigChangedSignal(YCloudSyncInstance.getCPtr(instance), instance), true);
    // Runs after this(...) has set swigCPtr, and passes the current ownership flag, which is true
    // at this point.
    CopySwigJNI.ConfigChangedSignal_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void ConfigChanged(String name, String value) {
    // An instance of exactly this class takes the plain call, and any subclass instance takes the
    // explicit-base variant, as the getClass() check decides.
    if (getClass() == ConfigChangedSignal.class) CopySwigJNI.ConfigChangedSignal_ConfigChanged(swigCPtr, this, name, value); else CopySwigJNI.ConfigChangedSignal_ConfigChangedSwigExplicitConfigChangedSignal(swigCPtr, this, name, value);
  }

}
