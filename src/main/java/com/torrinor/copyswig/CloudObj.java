/*
 * Java handle for one native object, forwarding every call through CopySwigJNI together with its
 * native pointer. Boolean tests classify the object, and typed accessors return wrappers over
 * parts of it. An ownership flag decides whether a wrapper frees its native object: owned wrappers
 * free it in delete() or when finalised, while borrowed ones only drop the pointer.
 */
package com.torrinor.copyswig;

import java.math.BigInteger;

public class CloudObj {
  /**
   * True when this wrapper is responsible for freeing the native object.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address, 0 once deleted; calls made after delete() pass 0 to native code.
   */
  private transient long swigCPtr;

  protected CloudObj(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers pass this object's pointer to native calls; null maps to 0.
   */
  protected static long getCPtr(CloudObj obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees owned native memory when the wrapper is collected without an explicit delete().
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronised and idempotent: the first call frees an owned object and zeroes the pointer, so
   * later calls, including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_CloudObj(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Hands the job of freeing to the caller but keeps the pointer usable, so a later delete() only
   * zeroes it; pair this with createFromPtr to move the object to a new owner.
   */
  public long getCptrAndReleaseOwnership() {
    swigCMemOwn = false;
    return swigCPtr;
  }

  /**
   * Takes ownership of the pointer, so nothing else may still own it, e.g. a value from
   * getCptrAndReleaseOwnership.
   */
  public static CloudObj createFromPtr(long transferPtr) {
    return new CloudObj(transferPtr, true);
  }


  /**
   * Asks native code for a copy and owns the result; a null argument is sent as pointer 0.
   */
  public CloudObj(CloudObj obj) {
    this(CopySwigJNI.new_CloudObj(CloudObj.getCPtr(obj), obj), true);
  }

  /**
   * Borrowed wrapper: created with ownership false, it never frees the native object, so that
   * object's lifetime rests with the native side. The other accessors built with false behave the
   * same way.
   */
  public LinkObj GetLink() {
    return new LinkObj(CopySwigJNI.CloudObj_GetLink(swigCPtr, this), false);
  }

  public ShareObj GetShare() {
    return new ShareObj(CopySwigJNI.CloudObj_GetShare(swigCPtr, this), false);
  }

  public CompanyObj GetCompany() {
    return new CompanyObj(CopySwigJNI.CloudObj_GetCompany(swigCPtr, this), false);
  }

  /**
   * Unlike the borrowed accessors, this returns an owned object that the new wrapper frees.
   */
  public ThumbnailInfo GetThumbnail() {
    return new ThumbnailInfo(CopySwigJNI.CloudObj_GetThumbnail(swigCPtr, this), true);
  }

  public TransferObj GetTransfer() {
    return new TransferObj(CopySwigJNI.CloudObj_GetTransfer(swigCPtr, this), false);
  }

  public PeerInfo GetPeer() {
    return new PeerInfo(CopySwigJNI.CloudObj_GetPeer(swigCPtr, this), false);
  }

  public LinkRecipient GetUser() {
    return new LinkRecipient(CopySwigJNI.CloudObj_GetUser(swigCPtr, this), false);
  }

  public Contact GetContact() {
    return new Contact(CopySwigJNI.CloudObj_GetContact(swigCPtr, this), false);
  }

  public FavoriteObj GetFavorite() {
    return new FavoriteObj(CopySwigJNI.CloudObj_GetFavorite(swigCPtr, this), false);
  }

  public RevisionInfo GetRevision() {
    return new RevisionInfo(CopySwigJNI.CloudObj_GetRevision(swigCPtr, this), false);
  }

  public NotificationObj GetNotification() {
    return new NotificationObj(CopySwigJNI.CloudObj_GetNotification(swigCPtr, this), false);
  }

  /**
   * These tests are plain native queries and create no wrapper.
   */
  public boolean IsDir() {
    return CopySwigJNI.CloudObj_IsDir(swigCPtr, this);
  }

  public boolean IsLink() {
    return CopySwigJNI.CloudObj_IsLink(swigCPtr, this);
  }

  public boolean IsFile() {
    return CopySwigJNI.CloudObj_IsFile(swigCPtr, this);
  }

  public boolean IsContact() {
    return CopySwigJNI.CloudObj_IsContact(swigCPtr, this);
  }

  public boolean IsFavorite() {
    return CopySwigJNI.CloudObj_IsFavorite(swigCPtr, this);
  }

  public boolean IsShare() {
    return CopySwigJNI.CloudObj_IsShare(swigCPtr, this);
  }

  public boolean IsTransfer() {
    return CopySwigJNI.CloudObj_IsTransfer(swigCPtr, this);
  }

  public boolean IsCompany() {
    return CopySwigJNI.CloudObj_IsCompany(swigCPtr, this);
  }

  public boolean IsRevision() {
    return CopySwigJNI.CloudObj_IsRevision(swigCPtr, this);
  }

  public boolean IsPeer() {
    return CopySwigJNI.CloudObj_IsPeer(swigCPtr, this);
  }

  public boolean IsUser() {
    return CopySwigJNI.CloudObj_IsUser(swigCPtr, this);
  }

  public boolean IsNotification() {
    return CopySwigJNI.CloudObj_IsNotification(swigCPtr, this);
  }

  public boolean IsDirty() {
    return CopySwigJNI.CloudObj_IsDirty(swigCPtr, this);
  }

  public boolean IsViewLink() {
    return CopySwigJNI.CloudObj_IsViewLink(swigCPtr, this);
  }

  public boolean IsViewUser() {
    return CopySwigJNI.CloudObj_IsViewUser(swigCPtr, this);
  }

  public boolean IsViewLocal() {
    return CopySwigJNI.CloudObj_IsViewLocal(swigCPtr, this);
  }

  public boolean IsViewTransfer() {
    return CopySwigJNI.CloudObj_IsViewTransfer(swigCPtr, this);
  }

  public boolean IsViewFile() {
    return CopySwigJNI.CloudObj_IsViewFile(swigCPtr, this);
  }

  public boolean IsViewSearch() {
    return CopySwigJNI.CloudObj_IsViewSearch(swigCPtr, this);
  }

  public boolean IsViewFavorite() {
    return CopySwigJNI.CloudObj_IsViewFavorite(swigCPtr, this);
  }

  public boolean IsViewRevision() {
    return CopySwigJNI.CloudObj_IsViewRevision(swigCPtr, this);
  }

  public boolean IsViewCompany() {
    return CopySwigJNI.CloudObj_IsViewCompany(swigCPtr, this);
  }

  public boolean IsViewDevice() {
    return CopySwigJNI.CloudObj_IsViewDevice(swigCPtr, this);
  }

  public boolean IsViewShare() {
    return CopySwigJNI.CloudObj_IsViewShare(swigCPtr, this);
  }

  public boolean IsViewPeer() {
    return CopySwigJNI.CloudObj_IsViewPeer(swigCPtr, this);
  }

  public boolean IsViewContact() {
    return CopySwigJNI.CloudObj_IsViewContact(swigCPtr, this);
  }

  public boolean IsViewLinkMember() {
    return CopySwigJNI.CloudObj_IsViewLinkMember(swigCPtr, this);
  }

  public boolean IsViewLinksOnFiles() {
    return CopySwigJNI.CloudObj_IsViewLinksOnFiles(swigCPtr, this);
  }

  public boolean IsViewNotification() {
    return CopySwigJNI.CloudObj_IsViewNotification(swigCPtr, this);
  }

  public boolean IsViewUndelete() {
    return CopySwigJNI.CloudObj_IsViewUndelete(swigCPtr, this);
  }

  /**
   * Returns the view as a String, whereas each IsView test checks for one view.
   */
  public String GetView() {
    return CopySwigJNI.CloudObj_GetView(swigCPtr, this);
  }

  /**
   * Path, time and share-path results are owned wrappers, freed from Java like the thumbnail info.
   */
  public YPath GetPath() {
    return new YPath(CopySwigJNI.CloudObj_GetPath(swigCPtr, this), true);
  }

  public String GetName() {
    return CopySwigJNI.CloudObj_GetName(swigCPtr, this);
  }

  public String GetExtension() {
    return CopySwigJNI.CloudObj_GetExtension(swigCPtr, this);
  }

  public String GetDisplayName() {
    return CopySwigJNI.CloudObj_GetDisplayName(swigCPtr, this);
  }

  /**
   * BigInteger can hold values beyond the range of long.
   */
  public BigInteger GetSize() {
    return CopySwigJNI.CloudObj_GetSize(swigCPtr, this);
  }

  public YTime GetMTime() {
    return new YTime(CopySwigJNI.CloudObj_GetMTime(swigCPtr, this), true);
  }

  public YPath GetLinkedPath() {
    return new YPath(CopySwigJNI.CloudObj_GetLinkedPath(swigCPtr, this), true);
  }

  public YPath GetSharePath() {
    return new YPath(CopySwigJNI.CloudObj_GetSharePath(swigCPtr, this), true);
  }

  public boolean HasThumbnail() {
    return CopySwigJNI.CloudObj_HasThumbnail(swigCPtr, this);
  }

  /**
   * A null other is sent as pointer 0; other is also passed as an object, so it stays reachable
   * during the call.
   */
  public boolean ContentsDifferent(CloudObj other) {
    return CopySwigJNI.CloudObj_ContentsDifferent(swigCPtr, this, CloudObj.getCPtr(other), other);
  }

  public YPath GetShareRelativePath() {
    return new YPath(CopySwigJNI.CloudObj_GetShareRelativePath(swigCPtr, this), true);
  }

  public YPath GetPathFromShareRelativePath(YPath relPath) {
    return new YPath(CopySwigJNI.CloudObj_GetPathFromShareRelativePath(swigCPtr, this, YPath.getCPtr(relPath), relPath), true);
  }

  /**
   * Raw long from native code; nothing here converts it to Actions constants.
   */
  public long GetActions() {
    return CopySwigJNI.CloudObj_GetActions(swigCPtr, this);
  }

}
