/*
 * Collects parameters for a link update. Each setter writes straight into the owned native
 * parameter object, which code elsewhere then passes on.
 */
package com.torrinor.copyswig;

public class UpdateLinkParam {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected UpdateLinkParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UpdateLinkParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees the native parameters only when owned; later calls do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_UpdateLinkParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void SetRecipients(LinkRecipientVector _recipients) {
    // Passes the vector's native pointer; getCPtr maps a null vector to 0.
    CopySwigJNI.UpdateLinkParam_SetRecipients(swigCPtr, this, LinkRecipientVector.getCPtr(_recipients), _recipients);
  }

  public void SetNewLinkName(String _name) {
    CopySwigJNI.UpdateLinkParam_SetNewLinkName(swigCPtr, this, _name);
  }

  public void SetPublic(boolean _pub) {
    CopySwigJNI.UpdateLinkParam_SetPublic(swigCPtr, this, _pub);
  }

  public void SetMessage(String _msg) {
    CopySwigJNI.UpdateLinkParam_SetMessage(swigCPtr, this, _msg);
  }

  public UpdateLinkParam() {
    this(CopySwigJNI.new_UpdateLinkParam(), true);
  }

}
