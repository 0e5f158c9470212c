/*
 * Extends YCloudTaskBase for a cloud task whose result is a link. It keeps its own pointer
 * alongside the base-class view, and delete frees the derived native object before the base clears
 * its own pointer.
 */
package com.torrinor.copyswig;

public class LinkObjTask extends YCloudTaskBase {
  private transient long swigCPtr;

  protected LinkObjTask(long cPtr, boolean cMemoryOwn) {
    // The base class receives the pointer converted to its native base type, while this class
    // keeps the original pointer.
    super(CopySwigJNI.LinkObjTask_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LinkObjTask obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_LinkObjTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    // super.delete runs after swigCMemOwn has been cleared here, so the base only zeroes its
    // pointer and frees nothing again.
    super.delete();
  }

  public LinkObj GetResult() {
    // Each call wraps the native result with ownership true, so every returned LinkObj frees its
    // own copy when deleted or collected.
    return new LinkObj(CopySwigJNI.LinkObjTask_GetResult(swigCPtr, this), true);
  }

  public LinkObjTask() {
    this(CopySwigJNI.new_LinkObjTask(), true);
  }

}
