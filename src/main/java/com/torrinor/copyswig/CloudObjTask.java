/*
 * Task wrapper whose result is a single CloudObj. Its pointer handling matches
 * CloudObjCollectionTask: it keeps its own pointer and hands an upcast copy to YCloudTaskBase.
 */
package com.torrinor.copyswig;

public class CloudObjTask extends YCloudTaskBase {
  private transient long swigCPtr;
  
  protected CloudObjTask(long cPtr, boolean cMemoryOwn) {
    super(CopySwigJNI.CloudObjTask_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CloudObjTask obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Releases this class's pointer, then always calls super.delete(), even when swigCPtr is already
   * 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_CloudObjTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Every call returns a separate owning wrapper, so calling it twice gives two objects to delete.
   */
  public CloudObj GetResult() {
    return new CloudObj(CopySwigJNI.CloudObjTask_GetResult(swigCPtr, this), true);
  }

  public CloudObjTask() {
    this(CopySwigJNI.new_CloudObjTask(), true);
  }

}
