/*
 * Wraps a native task-finished signal object whose OnTaskFinished can be overridden in Java. The
 * public constructor creates the native object for a YPhoneSyncInstance, then connects this Java
 * object to it. Ownership can be handed to or taken back from the native side.
 */
package com.torrinor.copyswig;

public class TaskFinishedSignal {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TaskFinishedSignal(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TaskFinishedSignal obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees the native object only while this wrapper owns it. Clearing the flag before the native
    // call and zeroing the pointer make a second delete, for example from finalize after an
    // explicit delete, do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_TaskFinishedSignal(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Clears ownership first, so the delete that follows only forgets the pointer and never frees
    // the native object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    CopySwigJNI.TaskFinishedSignal_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    CopySwigJNI.TaskFinishedSignal_change_ownership(this, swigCPtr, true);
  }

  public TaskFinishedSignal(YPhoneSyncInstance instance) {
    this(CopySwigJNI.new_TaskFinishedSignal(YPhoneSyncInstance.getCPtr(instance), instance), true);
    // Runs after the delegating constructor has stored the pointer, so the connect call receives a
    // valid swigCPtr with ownership set to true.
    CopySwigJNI.TaskFinishedSignal_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void OnTaskFinished(YTask _task) {
    // A plain TaskFinishedSignal uses the ordinary native entry. A subclass goes through the
    // explicit entry, so a super.OnTaskFinished call from an override does not dispatch back into
    // that override.
    if (getClass() == TaskFinishedSignal.class) CopySwigJNI.TaskFinishedSignal_OnTaskFinished(swigCPtr, this, YTask.getCPtr(_task), _task); else CopySwigJNI.TaskFinishedSignal_OnTaskFinishedSwigExplicitTaskFinishedSignal(swigCPtr, this, YTask.getCPtr(_task), _task);
  }

}
