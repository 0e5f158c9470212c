/*
 * Wraps a native task whose result is a CloudObj collection. The constructor keeps its own pointer
 * and gives YCloudTaskBase an upcast pointer, and the ownership flag lives in the base class.
 */
package com.torrinor.copyswig;

public class CloudObjCollectionTask extends YCloudTaskBase {
  private transient long swigCPtr;
  
  protected CloudObjCollectionTask(long cPtr, boolean cMemoryOwn) {
    super(CopySwigJNI.CloudObjCollectionTask_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CloudObjCollectionTask obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * This class's pointer is handled before super.delete() runs, and by then the shared flag is
   * already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_CloudObjCollectionTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Builds a new owning CloudObjCollection on every call.
   */
  public CloudObjCollection GetResult() {
    return new CloudObjCollection(CopySwigJNI.CloudObjCollectionTask_GetResult(swigCPtr, this), true);
  }

  public CloudObjCollectionTask() {
    this(CopySwigJNI.new_CloudObjCollectionTask(), true);
  }

}
