/*
 * Wraps the asynchronous operations of a YPhoneSyncInstance in native task objects and pairs each
 * one with a CastStatusListener that names it. Each task is handed to the application's upload
 * session, which tracks and starts it. Operations that take a CallbackBase wrap the task in a
 * ControllerErrorHandler and store it in pendingTasks. When that handler reports back through
 * onTaskCompleted, extractResult pulls out the typed result, and a CallbackPoster delivers it
 * through the inherited handler. Transfer operations without a callback go straight to
 * submitForOwner with the listener as owner. The model, search and database methods are
 * synchronous pass-throughs to the sync instance.
 */
package com.torrinor.core;

import com.cyroza.common.util.ConnectivityHelper;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.copyswig.BooleanTask;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.copyswig.CloudObjCollectionTask;
import com.torrinor.copyswig.CloudObjTask;
import com.torrinor.copyswig.LinkObjTask;
import com.torrinor.copyswig.LoginInfo;
import com.torrinor.copyswig.LoginInfoYCloudTask;
import com.torrinor.copyswig.SearchQuery;
import com.torrinor.copyswig.ThumbnailInfoTask;
import com.torrinor.copyswig.TransferFlags;
import com.torrinor.copyswig.Uint32Task;
import com.torrinor.copyswig.Uint64Task;
import com.torrinor.copyswig.UpdateLinkParam;
import com.torrinor.copyswig.UserInfoTask;
import com.torrinor.copyswig.VoidTask;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.copyswig.YCloudTaskBase;
import com.torrinor.copyswig.YError;
import com.torrinor.copyswig.YFavoriteDb;
import com.torrinor.copyswig.YPath;
import com.torrinor.copyswig.YPathTask;
import com.torrinor.copyswig.YPathVector;
import com.torrinor.copyswig.YPhoneSyncInstance;
import com.torrinor.copyswig.YStringTask;

import java.util.HashMap;

/**
 Communicate with CloudSync. Returns a CastStatusListener that can be queried later
 and displayed as text for what is happening while running the task.
 You can receive callbacks for the result or errors in a CallbackBase.
 */
@SuppressWarnings("UnusedDeclaration")
public class CloudObjService extends MainThreadBase {
    /**
     * Native instance that every operation delegates to; it is set once in the constructor and
     * never replaced.
     */
    private YPhoneSyncInstance syncInstance;
    /**
     * Raw map from a submitted task to its ControllerErrorHandler. Entries are added before
     * submission and removed in onTaskCompleted, or in runTransfer when submission fails.
     */
    private HashMap pendingTasks;

    public CloudObjService( YPhoneSyncInstance syncInstance ) {
        this.syncInstance = syncInstance;
        pendingTasks = new HashMap();
    }

    /**
     * Returns the result of a finished task by testing its concrete class in turn and casting to
     * it. Both unsigned integer task kinds come back as long values. A VoidTask, or any type not
     * listed, yields null, so void operations deliver null to onResult.
     */
    private static Object extractResult( YCloudTaskBase task ) {
        if( task instanceof LoginInfoYCloudTask )
            return ( ( LoginInfoYCloudTask ) task ).GetResult();
        if( task instanceof CloudObjCollectionTask )
            return ( ( CloudObjCollectionTask ) task ).GetResult();
        if( task instanceof CloudObjTask )
            return ( ( CloudObjTask ) task ).GetResult();
        if( task instanceof Uint32Task )
            return ( ( Uint32Task ) task ).GetResult();
        if( task instanceof Uint64Task )
            return ( ( Uint64Task ) task ).GetResult().longValue();
        if( task instanceof YStringTask )
            return ( ( YStringTask ) task ).GetResult();
        if( task instanceof LinkObjTask )
            return ( ( LinkObjTask ) task ).GetResult();
        if( task instanceof YPathTask )
            return ( ( YPathTask ) task ).GetResult();
        if( task instanceof UserInfoTask )
            return ( ( UserInfoTask ) task ).GetResult();
        if( task instanceof ThumbnailInfoTask )
            return ( ( ThumbnailInfoTask ) task ).GetResult();
        if( task instanceof BooleanTask )
            return ( ( BooleanTask ) task ).GetResult();
        return null;
    }

    public boolean isLoggedIn() {
        // The check builds on getLoginInfo, so a RuntimeException from the sync instance counts as
        // not logged in.
        return getLoginInfo() != null;
    }

    /**
     Gets information about the currently logged in user
     @return The user's login information or null if it could not be read
     */
    public LoginInfo getLoginInfo() {
        LoginInfo loginInfo = null;
        try {
            // A RuntimeException here is swallowed, leaving loginInfo null.
            loginInfo = syncInstance.GetLoginInfo();
        } catch( RuntimeException ignored ) {
        }
        return loginInfo;
    }

    public YPhoneSyncInstance getSyncInstance() {
        return syncInstance;
    }

    public void registerTransfer( CastStatusListener listener ) {
        // Cancels every still-active task that the upload session tracks under this listener as
        // owner; nothing is registered here.
        CopyApplication.getUploadSession().cancelOwnerTasks( listener );
    }

    /**
     A task that runs a callback on completion in the main thread
     */
    public ControllerErrorHandler wrapTask( YCloudTaskBase task, final CallbackBase callback ) {
        // The same task is passed as both the template and the tracked task, so the TaskCallback
        // base and the completion report refer to one object.
        return new ControllerErrorHandler( this, task, task, callback );
    }

    public CastStatusListener enqueueDownload( CloudObjCollection col, String locPath, TransferFlags flags ) {
        // No callback is attached, so the caller follows progress only through the returned
        // listener.
        VoidTask task = syncInstance.EnqueueDownload_Async( col, locPath, flags );
        CastStatusListener listener = new CastStatusListener( task, "Download" );
        // submitForOwner passes this false as submitTask's checkConn flag while always starting
        // the task. Downloads therefore skip the access check but still start.
        CopyApplication.getUploadSession().submitForOwner( listener, task, false );
        return listener;
    }

    public CastStatusListener enqueueUpload( YPathVector localFiles, CloudObj currentFolder ) {
        // Upload uses FLAG_NONE and, like downloads, is submitted below without the access check.
        VoidTask task = syncInstance.EnqueueFileUpload_Async( localFiles, currentFolder, TransferFlags.FLAG_NONE );

        CastStatusListener listener = new CastStatusListener( task, "Upload" );
        CopyApplication.getUploadSession().submitForOwner( listener, task, false );
        return listener;
    }

    public CastStatusListener cancelTransfer( CloudObjCollection col ) {
        // The two-argument submitForOwner runs the access check. If that check throws, the
        // registry only logs it and this listener is still returned for a task that never started.
        VoidTask task = syncInstance.CancelTransfer_Async( col );
        CastStatusListener listener = new CastStatusListener( task, "Cancel transfer" );
        CopyApplication.getUploadSession().submitForOwner( listener, task );
        return listener;
    }

    public CastStatusListener cancelPhotocopyTransfers() {
        // Follows the same path as cancelTransfer: the access check runs, and any failure is
        // logged rather than thrown.
        VoidTask task = syncInstance.CancelPhotocopyTransfers_Async();
        CastStatusListener listener = new CastStatusListener( task, "Cancel photocopy transfers" );
        CopyApplication.getUploadSession().submitForOwner( listener, task );
        return listener;
    }

    public CastStatusListener resumeTransfer( CloudObjCollection col ) {
        VoidTask task = syncInstance.ResumeTransfer_Async( col );
        CastStatusListener listener = new CastStatusListener( task, "Resume transfer" );
        CopyApplication.getUploadSession().submitForOwner( listener, task );
        return listener;
    }

    public CastStatusListener pauseTransfer( CloudObjCollection col ) {
        VoidTask task = syncInstance.PauseTransfer_Async( col );
        CastStatusListener listener = new CastStatusListener( task, "Pause transfer" );
        CopyApplication.getUploadSession().submitForOwner( listener, task );
        return listener;
    }

    public CastStatusListener createDirectory( CloudObj parentDir, String name, CallbackBase callback ) {
        // The result is void, so a successful callback receives null from extractResult.
        VoidTask task = syncInstance.CreateDirectory_Async( parentDir, name );
        CastStatusListener listener = new CastStatusListener( task, "Creating directory " + name );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        // Quiet false reaches submitTask as checkConn false, so directory creation skips the
        // access check, unlike the runTask operations.
        runTransfer( listener, task, wrappedTask, callback, false );
        return listener;
    }

    public CastStatusListener login( String email, String password, CallbackBase callback ) {
        // Result is the LoginInfo taken by extractResult's first branch.
        LoginInfoYCloudTask task = syncInstance.Login_Async( email, password );
        CastStatusListener listener = new CastStatusListener( task, "Login" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        // runTask enables the access check. If the check fails, the user sees a toast and the
        // callback gets onStart then onError immediately, on the calling thread.
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener loginCached( boolean temporaryLogin, CallbackBase callback ) {
        LoginInfoYCloudTask task = syncInstance.Login_Async( temporaryLogin );
        CastStatusListener listener = new CastStatusListener( task, "Login" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        // Cached login goes through runTransfer with false, so no access check blocks it.
        runTransfer( listener, task, wrappedTask, callback, false );
        return listener;
    }

    public CastStatusListener logout( CallbackBase callback ) {
        // The logout is temporary exactly when ConnectivityHelper reports no connection.
        boolean temporaryLogout = !ConnectivityHelper.isOnline();
        VoidTask task = syncInstance.Logout_Async( temporaryLogout );
        CastStatusListener listener = new CastStatusListener( task, "logout" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTransfer( listener, task, wrappedTask, callback, false );
        return listener;
    }

    public CastStatusListener resetPassword( String email, CallbackBase callback ) {
        // Void result, so success delivers null.
        VoidTask task = syncInstance.ResetPassword_Async( email );
        CastStatusListener listener = new CastStatusListener( task, "Reset password" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener createStreamingLink( CloudObj obj, CallbackBase callback ) {
        // The link comes back as the YStringTask's string.
        YStringTask task = syncInstance.CreateStreamingLink_Async( obj );
        CastStatusListener listener = new CastStatusListener( task, "Create streaming link" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener openFile( CloudObj obj, CallbackBase callback ) {
        // FLAG_QUIET is passed to the native enqueue, and the callback receives the YPath from the
        // YPathTask branch.
        YPathTask task = syncInstance.EnqueueOpen_Async( obj, TransferFlags.FLAG_QUIET );
        CastStatusListener listener = new CastStatusListener( task, "Open file" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener markFavorite( CloudObjCollection col, boolean favorite, CallbackBase callback ) {
        // Favorites are recorded with the OFFLINECACHE type for every object in the collection.
        VoidTask task =
                syncInstance.MarkFavorite_Async( col, favorite, YFavoriteDb.TYPE.OFFLINECACHE );
        CastStatusListener listener = new CastStatusListener( task, "Mark fav" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener startSyncing( CloudObjCollection col, CallbackBase callback ) {
        VoidTask task = syncInstance.StartSyncing_Async( col );
        CastStatusListener listener = new CastStatusListener( task, "Start syncing" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener stopSyncing( CloudObjCollection col, CallbackBase callback ) {
        VoidTask task = syncInstance.StopSyncing_Async( col );
        CastStatusListener listener = new CastStatusListener( task, "Stop syncing" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener removeLink( CloudObjCollection col, CallbackBase callback ) {
        VoidTask task = syncInstance.RemoveLink_Async( col );
        CastStatusListener listener = new CastStatusListener( task, "Remove Link" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener undelete( CloudObjCollection col, CallbackBase callback ) {
        VoidTask task = syncInstance.UnDelete_Async( col );
        CastStatusListener listener = new CastStatusListener( task, "Undelete" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener move( CloudObjCollection col, CloudObj targetDir, CallbackBase callback ) {
        VoidTask task = syncInstance.Move_Async( col, targetDir );
        CastStatusListener listener = new CastStatusListener( task, "Move" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener updateLink( CloudObjCollection col, UpdateLinkParam params, CallbackBase callback ) {
        // Result is the task's link object via the LinkObjTask branch.
        LinkObjTask task = syncInstance.UpdateLink_Async( col, params );
        CastStatusListener listener = new CastStatusListener( task, "Update link" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener findLinkByFilePaths( CloudObjCollection localFiles, CallbackBase callback ) {
        LinkObjTask task = syncInstance.FindLinkByFilePaths_Async( localFiles );
        CastStatusListener listener = new CastStatusListener( task, "find link by paths" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener getLatestThumbnail( CloudObj obj, long size, CallbackBase callback ) {
        // The size is forwarded unchanged, and the callback receives the task's ThumbnailInfo.
        ThumbnailInfoTask task = syncInstance.GetLatestThumbnail_Async( obj, size );
        CastStatusListener listener = new CastStatusListener( task, "Thumbnail" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener delete( CloudObjCollection col, CallbackBase callback ) {
        VoidTask task = syncInstance.Delete_Async( col );
        CastStatusListener listener = new CastStatusListener( task, "Delete" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener getUserInfo( boolean notifyLocal, CallbackBase callback ) {
        // notifyLocal is forwarded to the native call, and the result is the UserInfoTask's value.
        UserInfoTask task = syncInstance.GetUserInfo_Async( notifyLocal );
        CastStatusListener listener = new CastStatusListener( task, "Get user info" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener getUserAvatar( long size, CallbackBase callback ) {
        // Uses the same ThumbnailInfoTask branch as thumbnails.
        ThumbnailInfoTask task = syncInstance.GetUserAvatar_Async( size );
        CastStatusListener listener = new CastStatusListener( task, "Get user avatar" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener rename( CloudObj obj, String newName, CallbackBase callback ) {
        // The callback receives the CloudObj returned by the rename task.
        CloudObjTask task = syncInstance.Rename_Async( obj, newName );
        CastStatusListener listener = new CastStatusListener( task, "Rename" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener getThumbnailCacheSize( CallbackBase callback ) {
        // The cache size reaches the callback as a long through the Uint64Task branch.
        Uint64Task task = syncInstance.GetThumbnailCacheSize_Async();
        CastStatusListener listener = new CastStatusListener( task, "Get cache size" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    public CastStatusListener clearThumbnailCache( CallbackBase callback ) {
        // Void result; success delivers null.
        VoidTask task = syncInstance.ClearThumbnailCache_Async();
        CastStatusListener listener = new CastStatusListener( task, "Clear Cache" );
        ControllerErrorHandler wrappedTask = wrapTask( task, callback );
        pendingTasks.put( task, wrappedTask );
        runTask( listener, task, wrappedTask, callback );
        return listener;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void loadDefaultAvatar() {
        // Requests a 512-size avatar. ThumbnailCallback stores the decoded bitmap and keeps
        // CallbackBase's default error handling.
        getUserAvatar( 512L, new ThumbnailCallback( this ) );
    }

    public void setRootForView( YPath remotePath, YPath localPath ) {
        syncInstance.SetRootForView( remotePath, localPath );
    }

    public YCloudObjModel pushModel( long viewId, CloudObj root ) {
        return syncInstance.PushModel( viewId, root );
    }

    public YCloudObjModel pushModel( long viewId, String remotePath ) {
        return syncInstance.PushModel( viewId, remotePath );
    }

    public YCloudObjModel pushSearchModel( long viewId, CloudObj root, String s ) {
        // Wraps the raw search string in a SearchQuery for the three-argument PushModel.
        SearchQuery searchQuery = new SearchQuery( s, true );
        return syncInstance.PushModel( viewId, root, searchQuery );
    }

    public long findOid( CloudObj root ) {
        // Converts the native OID to a primitive long with longValue.
        return syncInstance.FindOID( root ).longValue();
    }

    public YCloudObjModel popModel( long viewId ) {
        return syncInstance.PopModel( viewId );
    }

    public void truncateDatabase() {
        syncInstance.TruncateDatabase();
    }

    /**
     * All callback-based submissions funnel through here with the listener as owner and start
     * fixed to true. The quiet flag lands in submitTask's checkConn position, so true enables the
     * access check and false skips it.
     */
    private void runTransfer( CastStatusListener listener,
                              YCloudTaskBase task,
                              TaskCallback transfer,
                              CallbackBase callback,
                              boolean quiet ) {
        try {
            CopyApplication.getUploadSession().submitTask( listener, task, transfer, true, quiet );
        } catch( CopyException e ) {
            pendingTasks.remove( task );
            // A failure while showing the toast is ignored so that the callback below still runs.
            try {
                ToastUtils.showToast( e.getMessage() );
            } catch( RuntimeException ignored ) {
            }
            // Mirrors CallbackPoster's order, onStart before onError, but runs directly rather
            // than being posted, and ignores shouldDeliver.
            if( callback != null ) {
                callback.onStart();
                callback.onError( new CopyException( e ) );
            }
        }
    }

    private void runTask( CastStatusListener listener,
                          YCloudTaskBase task,
                          TaskCallback transfer,
                          CallbackBase callback ) {
        // Passing true turns the access check on for every runTask caller.
        runTransfer( listener, task, transfer, callback, true );
    }

    // Called by ControllerErrorHandler when a task finishes
    @SuppressWarnings("PublicMethodNotExposedInInterface")
    void onTaskCompleted( YCloudTaskBase task, YError error, CallbackBase callback ) {
        // The pendingTasks entry is always dropped; with a null callback the result is left
        // untouched.
        pendingTasks.remove( task );
        if( callback != null ) {
            // A fresh YError is built from the reported one and handed to the poster.
            YError copy = new YError( error );
            boolean success = task.HasCompletedSuccessfully();
            // The result is read only when the task reports success; failures carry null plus the
            // error.
            Object result = success ? extractResult( task ) : null;

            // Delivery is posted through the inherited handler, not called inline.
            handler.post( new CallbackPoster( this, result, callback, success, copy ) );
        }
    }
}
