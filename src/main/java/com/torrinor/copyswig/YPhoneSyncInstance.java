/*
 * Wraps a native phone sync instance in a Java object that keeps the native address in swigCPtr
 * and passes that address, plus the object itself, to a CopySwigJNI static on each instance call.
 * Each _Async method turns the returned native pointer into a task wrapper that owns it, so
 * releasing that wrapper frees the native task. Model lookups return null when the native side
 * hands back 0. Object arguments travel as their getCPtr value next to the Java reference, and
 * enum-style arguments travel as their swigValue() integer. Teardown clears this class's pointer
 * first and then runs the base class's delete.
 */
package com.torrinor.copyswig;

import java.math.BigInteger;

/**
 * Phone-specific layer over YCloudSyncInstance that holds the same native object under a second,
 * derived-type pointer.
 */
public class YPhoneSyncInstance  extends YCloudSyncInstance {
  /**
   * Native address of this object as the derived type. It becomes 0 after delete, and any later
   * call then passes 0 to the native side.
   */
  private transient long swigCPtr;
  /**
   * Says whether this wrapper frees the derived native object. It is kept apart from the base's
   * flag because the base is always built with ownership true.
   */
  private boolean swigCMemOwnDerived;

  protected YPhoneSyncInstance(long cPtr, boolean cMemoryOwn) {
    // The base receives the pointer after YPhoneSyncInstance_SWIGSmartPtrUpcast and an ownership
    // value of true, whatever cMemoryOwn is. The cMemoryOwn value only governs swigCMemOwnDerived.
    super(CopySwigJNI.YPhoneSyncInstance_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YPhoneSyncInstance obj) {
    // A null wrapper maps to 0, so callers can pass getCPtr(null) without a null check.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    // Delegating to delete is harmless after an explicit delete, because that call already set
    // swigCPtr to 0 and the second call skips the native free.
    delete();
  }

  /**
   * Synchronized so that an explicit delete and a finalizer run cannot both see a nonzero pointer
   * and free it twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        // The flag is cleared before the native delete, so a repeated call cannot reach
        // delete_YPhoneSyncInstance again for this pointer.
        swigCMemOwnDerived = false;
        CopySwigJNI.delete_YPhoneSyncInstance(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when swigCPtr was already 0, so the base gets its own chance to release the upcast
    // pointer.
    super.delete();
  }

  public void Initialize() {
    CopySwigJNI.YPhoneSyncInstance_Initialize(swigCPtr, this);
  }

  public void SetAutoStartMode() {
    CopySwigJNI.YPhoneSyncInstance_SetAutoStartMode(swigCPtr, this);
  }

  public LoginInfo GetLoginInfo() {
    // The LoginInfo is built with ownership true, so the caller's object frees the native value it
    // receives.
    return new LoginInfo(CopySwigJNI.YPhoneSyncInstance_GetLoginInfo(swigCPtr, this), true);
  }

  public VoidTask ClearThumbnailCache_Async() {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_ClearThumbnailCache_Async(swigCPtr, this), true);
  }

  public Uint64Task GetThumbnailCacheSize_Async() {
    return new Uint64Task(CopySwigJNI.YPhoneSyncInstance_GetThumbnailCacheSize_Async(swigCPtr, this), true);
  }

  public VoidTask ResetPassword_Async(String arg0) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_ResetPassword_Async(swigCPtr, this, arg0), true);
  }

  public LoginInfoYCloudTask CreateUser_Async(String arg0, String arg1, String arg2, String arg3) {
    return new LoginInfoYCloudTask(CopySwigJNI.YPhoneSyncInstance_CreateUser_Async(swigCPtr, this, arg0, arg1, arg2, arg3), true);
  }

  public UserInfoTask GetUserInfo_Async(boolean arg0) {
    // This overload and the no-argument one below reach different native entry points, __SWIG_0
    // and __SWIG_1. The Java side fills in no default for the boolean.
    return new UserInfoTask(CopySwigJNI.YPhoneSyncInstance_GetUserInfo_Async__SWIG_0(swigCPtr, this, arg0), true);
  }

  public UserInfoTask GetUserInfo_Async() {
    return new UserInfoTask(CopySwigJNI.YPhoneSyncInstance_GetUserInfo_Async__SWIG_1(swigCPtr, this), true);
  }

  public ThumbnailInfoTask GetUserAvatar_Async(long size) {
    return new ThumbnailInfoTask(CopySwigJNI.YPhoneSyncInstance_GetUserAvatar_Async(swigCPtr, this, size), true);
  }

  /**
   * Login has three overloads, distinguished by argument shape: a boolean, a single session token
   * string, or two strings. Each maps to its own native entry point.
   */
  public LoginInfoYCloudTask Login_Async(boolean arg0) {
    return new LoginInfoYCloudTask(CopySwigJNI.YPhoneSyncInstance_Login_Async__SWIG_0(swigCPtr, this, arg0), true);
  }

  public LoginInfoYCloudTask Login_Async(String sessionToken) {
    return new LoginInfoYCloudTask(CopySwigJNI.YPhoneSyncInstance_Login_Async__SWIG_1(swigCPtr, this, sessionToken), true);
  }

  public LoginInfoYCloudTask Login_Async(String arg0, String arg1) {
    return new LoginInfoYCloudTask(CopySwigJNI.YPhoneSyncInstance_Login_Async__SWIG_2(swigCPtr, this, arg0, arg1), true);
  }

  public VoidTask Logout_Async(boolean arg0) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_Logout_Async(swigCPtr, this, arg0), true);
  }

  public BooleanTask CheckVersion_Async() {
    return new BooleanTask(CopySwigJNI.YPhoneSyncInstance_CheckVersion_Async(swigCPtr, this), true);
  }

  public VoidTask RefreshPath_Async(CloudObj arg0) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_RefreshPath_Async(swigCPtr, this, CloudObj.getCPtr(arg0), arg0), true);
  }

  public VoidTask PauseTransfer_Async(CloudObjCollection arg0) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_PauseTransfer_Async(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0), true);
  }

  public VoidTask ResumeTransfer_Async(CloudObjCollection arg0) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_ResumeTransfer_Async(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0), true);
  }

  public VoidTask CancelTransfer_Async(CloudObjCollection arg0) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_CancelTransfer_Async(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0), true);
  }

  public VoidTask CancelPhotocopyTransfers_Async() {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_CancelPhotocopyTransfers_Async(swigCPtr, this), true);
  }

  public VoidTask Delete_Async(CloudObjCollection arg0) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_Delete_Async(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0), true);
  }

  public VoidTask UnDelete_Async(CloudObjCollection arg0) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_UnDelete_Async(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0), true);
  }

  public CloudObjTask Rename_Async(CloudObj obj, String newName) {
    return new CloudObjTask(CopySwigJNI.YPhoneSyncInstance_Rename_Async(swigCPtr, this, CloudObj.getCPtr(obj), obj, newName), true);
  }

  public VoidTask MarkFavorite_Async(CloudObjCollection arg0, boolean arg1, YFavoriteDb.TYPE type) {
    // The favourite type crosses JNI as the integer from swigValue(), not as the enum object.
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_MarkFavorite_Async(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0, arg1, type.swigValue()), true);
  }

  public VoidTask StartSyncing_Async(CloudObjCollection arg0) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_StartSyncing_Async(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0), true);
  }

  public VoidTask StopSyncing_Async(CloudObjCollection arg0) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_StopSyncing_Async(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0), true);
  }

  public VoidTask RemoveLink_Async(CloudObjCollection arg0) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_RemoveLink_Async(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0), true);
  }

  public BigInteger FindOID(CloudObj obj) {
    // The OID comes back from the native call as a BigInteger with no wrapper, so there is no
    // native object to free afterwards.
    return CopySwigJNI.YPhoneSyncInstance_FindOID(swigCPtr, this, CloudObj.getCPtr(obj), obj);
  }

  public VoidTask EnqueueDownload_Async(CloudObjCollection arg0, String arg1, TransferFlags arg2) {
    // The flags go down as their swigValue() integer. The two-argument overload below uses a
    // separate entry point that takes no flags.
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_EnqueueDownload_Async__SWIG_0(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0, arg1, arg2.swigValue()), true);
  }

  public VoidTask EnqueueDownload_Async(CloudObjCollection arg0, String arg1) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_EnqueueDownload_Async__SWIG_1(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0, arg1), true);
  }

  public VoidTask EnqueueFileUpload_Async(YPathVector arg0, CloudObj arg1, TransferFlags arg2) {
    // Both the local paths vector and the target CloudObj pass their native pointers together with
    // the Java references.
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_EnqueueFileUpload_Async__SWIG_0(swigCPtr, this, YPathVector.getCPtr(arg0), arg0, CloudObj.getCPtr(arg1), arg1, arg2.swigValue()), true);
  }

  public VoidTask EnqueueFileUpload_Async(YPathVector arg0, CloudObj arg1) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_EnqueueFileUpload_Async__SWIG_1(swigCPtr, this, YPathVector.getCPtr(arg0), arg0, CloudObj.getCPtr(arg1), arg1), true);
  }

  public YPathTask EnqueueOpen_Async(CloudObj obj, TransferFlags flags) {
    // The YPathTask returned here owns its native task, like the other _Async results.
    return new YPathTask(CopySwigJNI.YPhoneSyncInstance_EnqueueOpen_Async(swigCPtr, this, CloudObj.getCPtr(obj), obj, flags.swigValue()), true);
  }

  public LinkObjTask CreatePublicLink_Async(CloudObjCollection obj) {
    return new LinkObjTask(CopySwigJNI.YPhoneSyncInstance_CreatePublicLink_Async(swigCPtr, this, CloudObjCollection.getCPtr(obj), obj), true);
  }

  public VoidTask ClearLinks_Async(CloudObjCollection arg0) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_ClearLinks_Async(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0), true);
  }

  public YStringTask CreateStreamingLink_Async(CloudObj obj) {
    return new YStringTask(CopySwigJNI.YPhoneSyncInstance_CreateStreamingLink_Async(swigCPtr, this, CloudObj.getCPtr(obj), obj), true);
  }

  public LinkObjTask CreateLink_Async(CloudObjCollection arg0, boolean arg1, LinkRecipientVector arg2, String arg3) {
    return new LinkObjTask(CopySwigJNI.YPhoneSyncInstance_CreateLink_Async(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0, arg1, LinkRecipientVector.getCPtr(arg2), arg2, arg3), true);
  }

  public LinkObjTask UpdateLink_Async(CloudObjCollection collection, UpdateLinkParam arg1) {
    return new LinkObjTask(CopySwigJNI.YPhoneSyncInstance_UpdateLink_Async(swigCPtr, this, CloudObjCollection.getCPtr(collection), collection, UpdateLinkParam.getCPtr(arg1), arg1), true);
  }

  public LinkObjTask FindLinkByFilePaths_Async(CloudObjCollection arg0) {
    return new LinkObjTask(CopySwigJNI.YPhoneSyncInstance_FindLinkByFilePaths_Async(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0), true);
  }

  public VoidTask CreateDirectory_Async(CloudObj arg0, String arg1) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_CreateDirectory_Async(swigCPtr, this, CloudObj.getCPtr(arg0), arg0, arg1), true);
  }

  public VoidTask Move_Async(CloudObjCollection arg0, CloudObj arg1) {
    return new VoidTask(CopySwigJNI.YPhoneSyncInstance_Move_Async(swigCPtr, this, CloudObjCollection.getCPtr(arg0), arg0, CloudObj.getCPtr(arg1), arg1), true);
  }

  public ThumbnailInfoTask GetLatestThumbnail_Async(CloudObj arg0, long arg1) {
    return new ThumbnailInfoTask(CopySwigJNI.YPhoneSyncInstance_GetLatestThumbnail_Async(swigCPtr, this, CloudObj.getCPtr(arg0), arg0, arg1), true);
  }

  /**
   * Back and forward history depths are kept per uiModelId. The same id is expected to match the
   * one used with PushModel and PopModel.
   */
  public long GetBrowseHistoryBackSize(long uiModelId) {
    return CopySwigJNI.YPhoneSyncInstance_GetBrowseHistoryBackSize(swigCPtr, this, uiModelId);
  }

  public long GetBrowseHistoryForwardSize(long uiModelId) {
    return CopySwigJNI.YPhoneSyncInstance_GetBrowseHistoryForwardSize(swigCPtr, this, uiModelId);
  }

  public YCloudObjModel PushModel(long uiModelId, CloudObj forModel, SearchQuery searchQuery) {
    // A 0 return becomes null instead of a wrapper. For example, cPtr == 0 returns null, while any
    // nonzero cPtr yields a YCloudObjModel that owns the native model.
    long cPtr = CopySwigJNI.YPhoneSyncInstance_PushModel__SWIG_0(swigCPtr, this, uiModelId, CloudObj.getCPtr(forModel), forModel, SearchQuery.getCPtr(searchQuery), searchQuery);
    return (cPtr == 0) ? null : new YCloudObjModel(cPtr, true);
  }

  public YCloudObjModel PushModel(long uiModelId, CloudObj forModel) {
    long cPtr = CopySwigJNI.YPhoneSyncInstance_PushModel__SWIG_1(swigCPtr, this, uiModelId, CloudObj.getCPtr(forModel), forModel);
    return (cPtr == 0) ? null : new YCloudObjModel(cPtr, true);
  }

  /**
   * These overloads open a model from a link URL string instead of a CloudObj, with or without a
   * search query.
   */
  public YCloudObjModel PushModel(long uiModelId, String linkUrl, SearchQuery searchQuery) {
    long cPtr = CopySwigJNI.YPhoneSyncInstance_PushModel__SWIG_2(swigCPtr, this, uiModelId, linkUrl, SearchQuery.getCPtr(searchQuery), searchQuery);
    return (cPtr == 0) ? null : new YCloudObjModel(cPtr, true);
  }

  public YCloudObjModel PushModel(long uiModelId, String linkUrl) {
    long cPtr = CopySwigJNI.YPhoneSyncInstance_PushModel__SWIG_3(swigCPtr, this, uiModelId, linkUrl);
    return (cPtr == 0) ? null : new YCloudObjModel(cPtr, true);
  }

  /**
   * backClicks is forwarded as given, and the one-argument overload below uses a separate native
   * entry point without it. The null-on-0 rule applies here as well.
   */
  public YCloudObjModel PopModel(long uiModelId, long backClicks) {
    long cPtr = CopySwigJNI.YPhoneSyncInstance_PopModel__SWIG_0(swigCPtr, this, uiModelId, backClicks);
    return (cPtr == 0) ? null : new YCloudObjModel(cPtr, true);
  }

  public YCloudObjModel PopModel(long uiModelId) {
    long cPtr = CopySwigJNI.YPhoneSyncInstance_PopModel__SWIG_1(swigCPtr, this, uiModelId);
    return (cPtr == 0) ? null : new YCloudObjModel(cPtr, true);
  }

  public void OnCloudEvent(String arg0) {
    CopySwigJNI.YPhoneSyncInstance_OnCloudEvent(swigCPtr, this, arg0);
  }

  public void SetStrictModeEnabled(boolean arg0) {
    CopySwigJNI.YPhoneSyncInstance_SetStrictModeEnabled(swigCPtr, this, arg0);
  }

  public void SetRootForView(YPath arg0, YPath arg1) {
    // Both paths are passed as native pointers. A null YPath arrives as 0 through getCPtr.
    CopySwigJNI.YPhoneSyncInstance_SetRootForView(swigCPtr, this, YPath.getCPtr(arg0), arg0, YPath.getCPtr(arg1), arg1);
  }

  public boolean IsInitialized() {
    return CopySwigJNI.YPhoneSyncInstance_IsInitialized(swigCPtr, this);
  }

  /**
   * The Wi-Fi and charging setters only forward the boolean. Any reaction to it happens on the
   * native side.
   */
  public void SetWifiConnected(boolean connected) {
    CopySwigJNI.YPhoneSyncInstance_SetWifiConnected(swigCPtr, this, connected);
  }

  public void SetCharging(boolean connected) {
    CopySwigJNI.YPhoneSyncInstance_SetCharging(swigCPtr, this, connected);
  }

  public void SetPhoneSyncConfig(PhoneSyncConfig config) {
    CopySwigJNI.YPhoneSyncInstance_SetPhoneSyncConfig(swigCPtr, this, PhoneSyncConfig.getCPtr(config), config);
  }

  public PhoneSyncConfig GetPhoneSyncConfig() {
    // The returned config owns its native copy of the data the pointer refers to.
    return new PhoneSyncConfig(CopySwigJNI.YPhoneSyncInstance_GetPhoneSyncConfig(swigCPtr, this), true);
  }

  public void TruncateDatabase() {
    CopySwigJNI.YPhoneSyncInstance_TruncateDatabase(swigCPtr, this);
  }

  /**
   * Static factory that needs no existing instance. It returns null when the native call yields 0,
   * and otherwise an owning wrapper.
   */
  public static YPhoneSyncInstance MakeInstance() {
    long cPtr = CopySwigJNI.YPhoneSyncInstance_MakeInstance();
    return (cPtr == 0) ? null : new YPhoneSyncInstance(cPtr, true);
  }

  public SWIGTYPE_p_PhoneSync__YLocalCloudObjModel YCloudObjModelToLocalModel(YCloudObjModel model) {
    long cPtr = CopySwigJNI.YPhoneSyncInstance_YCloudObjModelToLocalModel(swigCPtr, this, YCloudObjModel.getCPtr(model), model);
    // Built with ownership false, so deleting or finalizing the returned handle never frees the
    // native local model.
    return (cPtr == 0) ? null : new SWIGTYPE_p_PhoneSync__YLocalCloudObjModel(cPtr, false);
  }

  public YPhoneSyncInstance() {
    // Allocates a fresh native instance and takes ownership of it through the protected
    // constructor.
    this(CopySwigJNI.new_YPhoneSyncInstance(), true);
  }

}
