/*
 * Connects a native transfer-status signal to Java through the director mechanism, so that native
 * code can call GlobalTransferUpdate on a Java subclass. The constructor allocates the native
 * object for an attached YPhoneSyncInstance, then registers this Java object with it. Ownership
 * can be moved between Java and native code with swigReleaseOwnership and swigTakeOwnership.
 */
package com.torrinor.copyswig;

public class GlobalTransferStatusSignal {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected GlobalTransferStatusSignal(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GlobalTransferStatusSignal obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_GlobalTransferStatusSignal(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership first, so delete only zeroes the pointer and never frees the native side.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Sets ownership false on the Java side and passes false for the same change to the native side.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    CopySwigJNI.GlobalTransferStatusSignal_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    CopySwigJNI.GlobalTransferStatusSignal_change_ownership(this, swigCPtr, true);
  }

  public GlobalTransferStatusSignal(YPhoneSyncInstance attached) {
    this(CopySwigJNI.new_GlobalTransferStatusSignal(YPhoneSyncInstance.getCPtr(attached), attached), true);
    // Registration has to follow the this(...) call, because it needs swigCPtr and swigCMemOwn
    // already set.
    CopySwigJNI.GlobalTransferStatusSignal_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void GlobalTransferUpdate(GlobalTransferUpdate globalStatus) {
    // When the runtime class is exactly this class, the call dispatches virtually; for a subclass
    // it calls the base implementation explicitly, so a subclass calling super does not loop back
    // into its own override.
    if (getClass() == GlobalTransferStatusSignal.class) CopySwigJNI.GlobalTransferStatusSignal_GlobalTransferUpdate(swigCPtr, this, GlobalTransferUpdate.getCPtr(globalStatus), globalStatus); else CopySwigJNI.GlobalTransferStatusSignal_GlobalTransferUpdateSwigExplicitGlobalTransferStatusSignal(swigCPtr, this, GlobalTransferUpdate.getCPtr(globalStatus), globalStatus);
  }

}
