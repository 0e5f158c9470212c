/*
 * Shows and clears the app's status-bar notifications: server notifications, transfer progress and
 * completion, cast playback controls, and photo backup prompts. The constructor opens a
 * notification cloud model with a CloudChangeListener and creates a TransferStatusListener. Those
 * listeners write the package-private counters and error lists here, then call showAlert,
 * updateDownloadNotification or updateUploadNotification. Fixed ids keep each kind in one slot, so
 * a later notify with the same id replaces the earlier one: 55555 downloads, 55554 uploads, 55553
 * upload queue, 55556 cast, 55557 to 55561 server alerts, 55552 links and 55562 messages. close
 * releases the cloud model and drops the transfer listener reference.
 */
package com.torrinor.menu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.cyroza.common.util.BitUtils;
import com.torrinor.R;
import com.torrinor.activities.MainActivity;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.GlobalTransferStatusSignal;
import com.torrinor.copyswig.NotificationObj;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.copyswig.YCloudObjModelCallback;
import com.torrinor.core.CopyApplication;
import com.torrinor.photocopy.WatchedLocation;
import com.torrinor.receivers.PhotoBackupLocationAddedReceiver;
import com.torrinor.services.CopyService;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;

public class NotificationHelper {

    private Context context;
    private NotificationManager notificationManager;
    private GlobalTransferStatusSignal transferSignal;
    /**
     * Read by CloudChangeListener, which walks its entries after a refresh; it is null after
     * close.
     */
    YCloudObjModel cloudModel;
    private YCloudObjModelCallback cloudCallback;
    /**
     * Scratch state for CloudChangeListener during a single refresh: the count of share invites
     * and the last invite seen.
     */
    NotificationObj pendingShare;
    int pendingShareInvites = 0;
    /**
     * Each peak count is the largest active count seen since the last completion notification, and
     * is reset to 0 there.
     */
    int peakDownloads = 0;
    int activeDownloads = 0;
    int peakUploads = 0;
    int activeUploads = 0;
    /**
     * Holds the number of waiting uploads as last reported. lastQueueCount records that a queue
     * notification is showing, so it can be cancelled once the queue empties.
     */
    int queuedUploads = 0;
    private int lastQueueCount = 0;
    private PendingIntent mainPendingIntent;
    /**
     * Display names of failed transfers since the last completion notification.
     * TransferStatusListener fills these without duplicates, and they are cleared once shown.
     */
    ArrayList downloadErrors;
    ArrayList uploadErrors;
    /**
     * The field is static, so a URI set through any instance is used by every instance's
     * folderPendingIntent.
     */
    private static String viewUri;

    public void close() {
        transferSignal = null;
        if (cloudModel != null) {
            // Close runs at most once per model because the field is set to null right after it.
            cloudModel.Close();
        }
        cloudModel = null;
    }

    public NotificationHelper() {
        context = CopyApplication.getAppContext();
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The model is created on CopySwig's notification path, so its entries are the server
        // notifications that CloudChangeListener reads.
        cloudModel = CopyApplication.getApiSession().pushModel(0L, CopySwig.getNotification().AsNativePath());
        cloudCallback = new CloudChangeListener(this);
        // Registration connects this model's events to CloudChangeListener, which then calls back
        // into this helper.
        cloudCallback.Register(cloudModel);
        downloadErrors = new ArrayList();
        uploadErrors = new ArrayList();
        // The error lists are created before this listener because TransferStatusListener appends
        // to them on every update.
        transferSignal = new TransferStatusListener(this, CopyApplication.getApiSession().getSyncInstance());
    }

    void showAlert(NotificationObj notification) {
        int id = 0;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(CopyApplication.getAppContext());
        builder.setSmallIcon(R.drawable.ic_notification)
                .setTicker(notification.getNotificationName())
                .setContentTitle(notification.getNotificationName())
                .setContentText(notification.getMessage())
                .setOngoing(false)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setWhen(0L);

        // Each notification kind maps to its own id, so a new alert of the same kind replaces the
        // old one; all other kinds share 55561.
        switch (notification.getNotificationKind()) {
            case EXCEEDED_QUOTA:
                id = 55557;
                break;
            case WARNING_QUOTA:
                id = 55558;
                break;
            case SHARE_INVITE:
                {
                    id = 55559;
                    // Only share invites get a tap action: a broadcast of
                    // com.torrinor.ACTION_OPEN_LINK_NOTIFICATION whose request code matches the
                    // notification id.
                    Intent i = new Intent("com.torrinor.ACTION_OPEN_LINK_NOTIFICATION");
                    PendingIntent sharePendingIntent = PendingIntent.getBroadcast(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(sharePendingIntent);
                    break;
                }
            case UNVERIFIED_USER:
                id = 55560;
                break;
            default:
                id = 55561;
                break;
        }
        notificationManager.notify(id, builder.build());
    }

    final void showMultipleSharesNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(CopyApplication.getAppContext());
        builder.setSmallIcon(R.drawable.ic_notification)
                .setTicker("You have new shares to view")
                .setContentTitle("You have new shares to view")
                .setContentText("You have multiple new shares to view")
                .setOngoing(false)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setWhen(0L);
        // Uses the same id, 55559, as a single share invite, so this replaces any single-invite
        // alert and vice versa.
        Intent i = new Intent("com.torrinor.ACTION_OPEN_LINK_NOTIFICATION");
        PendingIntent sharePendingIntent = PendingIntent.getBroadcast(context,
                55559, i, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(sharePendingIntent);
        notificationManager.notify(55559, builder.build());
    }

    /**
     * The method is static so it can be called without constructing a helper, which would open a
     * cloud model. Tapping the notification opens url with ACTION_VIEW.
     */
    public static void showLinkNotification(Context context, String title, String contentText, String url) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(CopyApplication.getAppContext());
        Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        builder.setSmallIcon(R.drawable.ic_notification)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(contentText)
                .setOngoing(false)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setWhen(0L)
                .setContentIntent(PendingIntent.getActivity(context, 55552, openIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(builder);
        bigStyle.setBigContentTitle(title);
        bigStyle.bigText(contentText);
        builder.setStyle(bigStyle);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(55552, builder.build());
    }

    void updateDownloadNotification(int activeDownloads, int prevDownloads) {
        // While downloads are active, the text is the downloading string, then the count, then the
        // item string for 1 or the items string for more than 1.
        if (activeDownloads > 0) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(CopyApplication.getAppContext());
            builder.setSmallIcon(R.drawable.ic_notification)
                    .setTicker(context.getString(R.string.downloading))
                    .setContentTitle((CharSequence)(context.getString(R.string.downloading) + " " + Integer.toString(activeDownloads) + " " + (activeDownloads > 1 ? context.getString(R.string.items):context.getString(R.string.item))))
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setWhen(0L).setContentIntent(folderPendingIntent())
                    .setProgress(0, 0, true);

            notificationManager.notify(55555, builder.build());
        } else if (prevDownloads > 0 || downloadErrors.size() > 0 ) {
            int errorCount = downloadErrors.size();
            String completeNotification = context.getString(R.string.downloading_complete);
            // Example: 2 errors give the downloading_complete text followed by ", 2" and the
            // errors string; no errors give the text followed by a period.
            String errorText = (errorCount > 0) ? (completeNotification + ", " + Integer.toString(errorCount) + " " +  (errorCount == 1 ? context.getString(R.string.error):context.getString(R.string.errors))):(completeNotification + ".");

            NotificationCompat.Builder builder = new NotificationCompat.Builder(CopyApplication.getAppContext());
            builder.setSmallIcon(R.drawable.ic_notification)
                    .setTicker(context.getString(R.string.downloading_complete))
                    .setContentTitle((CharSequence)errorText)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setWhen(0L)
                    .setContentIntent(folderPendingIntent());

            NotificationCompat.InboxStyle bigStyle = new NotificationCompat.InboxStyle(builder);
            // Each failed name is added to bigStyle with the had_an_error string appended.
            for (int i=0; i<downloadErrors.size(); i++) {
                bigStyle.addLine((String)downloadErrors.get(i) + " " + context.getString(R.string.had_an_error));
            }
            bigStyle.addLine(context.getString(R.string.downloading_complete));
            builder.setStyle(bigStyle);
            notificationManager.notify(55555, builder.build());
            // Resetting the peak, the active count and the errors makes the completion
            // notification appear only once per batch.
            peakDownloads = 0;
            this.activeDownloads = 0;
            downloadErrors.clear();
        }
    }

    final void updateUploadNotification(int activeUploads, int prevUploads) {
        // Mirrors the download branch, with upload strings, id 55554 and a tap that opens
        // MainActivity.
        if (activeUploads > 0) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(CopyApplication.getAppContext());
            builder.setSmallIcon(R.drawable.ic_notification)
                    .setTicker(context.getString(R.string.uploading))
                    .setContentTitle((CharSequence)(context.getString(R.string.uploading) + " " + Integer.toString(activeUploads) + " " +  (activeUploads > 1 ? context.getString(R.string.items):context.getString(R.string.item))))
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setWhen(0L).setContentIntent(mainActivityIntent())
                    .setProgress(0, 0, true);
            notificationManager.notify(55554, builder.build());
        } else if (prevUploads > 0 || uploadErrors.size() > 0 ) {
            int errorCount = uploadErrors.size();
            String completeNotification = context.getString(R.string.uploading_complete);
            String errorText = (errorCount > 0) ? (completeNotification + ", " + Integer.toString(errorCount) + " " +  (errorCount == 1 ? context.getString(R.string.error):context.getString(R.string.errors))):(completeNotification + ".");

            NotificationCompat.Builder builder = new NotificationCompat.Builder(CopyApplication.getAppContext());
            builder.setSmallIcon(R.drawable.ic_notification)
                    .setTicker(context.getString(R.string.uploading_complete))
                    .setContentTitle((CharSequence)errorText)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setWhen(0L)
                    .setContentIntent(mainActivityIntent());

            NotificationCompat.InboxStyle bigStyle = new NotificationCompat.InboxStyle(builder);
            for (int i=0; i<uploadErrors.size(); i++) {
                bigStyle.addLine((String)uploadErrors.get(i) + " " + context.getString(R.string.had_an_error));
            }
            bigStyle.addLine(context.getString(R.string.uploading_complete));
            builder.setStyle(bigStyle);
            notificationManager.notify(55554, bigStyle.build());
            peakUploads = 0;
            this.activeUploads = 0;
            uploadErrors.clear();
        }

        // The queue notification does not depend on the branches above and is posted again on
        // every upload update while uploads wait. Example: 4 waiting gives the photocopy string
        // followed by " has 4 items in queue.".
        if (queuedUploads > 0) {
            lastQueueCount = queuedUploads;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(CopyApplication.getAppContext());
            builder.setSmallIcon(R.drawable.ic_notification)
                    .setTicker(context.getString(R.string.photocopy))
                    .setContentTitle((CharSequence)(context.getString(R.string.photocopy) + " has " + Integer.toString(queuedUploads) + " " + (queuedUploads > 1 ? "items":"item") + " in queue."))
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setWhen(0L).setContentIntent(mainActivityIntent())
                    .setProgress(0, 0, false);
            notificationManager.notify(55553, builder.build());

        } else if (lastQueueCount > 0){
            lastQueueCount = 0;
            queuedUploads = 0;
            notificationManager.cancel(55553);
        }
    }

    public void setViewUri(String uri) {
        viewUri = uri;
    }

    private PendingIntent folderPendingIntent() {
        // The folder set through setViewUri, else the download folder.
        Uri uri = Uri.parse(viewUri != null ? viewUri : CloudObjChecks.getDownloadPath());
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(uri, "resource/folder");
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 55555 with FLAG_UPDATE_CURRENT means each call updates the same
        // PendingIntent to the current viewUri.
        PendingIntent pPendingIntent = PendingIntent.getActivity(context, 55555, i, flags);
        return pPendingIntent;
    }

    private PendingIntent mainActivityIntent() {
        // Built once and then reused, since its intent is the same on every call.
        if (mainPendingIntent == null) {
            Intent pIntent = new Intent(context, MainActivity.class);
            pIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pIntent.setAction(Intent.ACTION_MAIN);
            mainPendingIntent = PendingIntent.getActivity(context, 55554, pIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return mainPendingIntent;
    }

    /**
     * A sign-out has started: the notifications shown for this account are taken down.
     */
    public void onTaskStarted() {
        notificationManager.cancelAll();
    }

    /**
     * Clears the download, upload and queue slots; the counters are left as they are.
     */
    public void cancelTransferNotifications() {
        notificationManager.cancel(55555);
        notificationManager.cancel(55554);
        notificationManager.cancel(55553);
    }

    public boolean hasActiveTransfers() {
        // Reads the counters that TransferStatusListener last wrote; both are set to zero after a
        // completion notification.
        return (activeDownloads > 0 || activeUploads > 0);
    }

    /* CAST NOTIFICATIONS */
    public void updateCastNotification(MediaStatus mediaStatus) {
        // When PathUtils.isLoggedIn() returns true, the cast notification is removed and no other
        // work is done.
        if (PathUtils.isLoggedIn()) {
            cancelCastNotification();
            return;
        }
        MediaInfo mediaInfo = mediaStatus.getMediaInfo();
        // Without media info or metadata there is no title to show, so any existing cast
        // notification is left as it is.
        if (mediaInfo == null) {
            return;
        }
        MediaMetadata mediaMetadata = mediaInfo.getMetadata();
        if (mediaMetadata == null) {
            return;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.dialog_cast_playing);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true).setAutoCancel(false).setOnlyAlertOnce(true)
                .setContentIntent(castContentIntent())
                .setWhen(0L);
        // configure RemoteView
        // Set meta data
        remoteViews.setTextViewText(R.id.castTextView, mediaMetadata.getString(MediaMetadata.KEY_TITLE));
        // Set correct play/pause button
        if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
            // The button reflects the current state and sends the opposite action to CopyService:
            // pause while playing, play otherwise.
            remoteViews.setImageViewResource(R.id.castPlayPauseBtn, R.drawable.ic_pause_blue);
            remoteViews.setOnClickPendingIntent(R.id.castPlayPauseBtn, castActionIntent("com.torrinor.ACTION_CAST_PAUSE"));
        } else {
            remoteViews.setImageViewResource(R.id.castPlayPauseBtn, R.drawable.ic_play_blue);
            remoteViews.setOnClickPendingIntent(R.id.castPlayPauseBtn, castActionIntent("com.torrinor.ACTION_CAST_PLAY"));
        }
        // Set correct mute/unmute button
        if (mediaStatus.isMute()) {
            // In the same way, the mute button sends unmute while muted and mute otherwise.
            remoteViews.setImageViewResource(R.id.castMuteBtn, R.drawable.ic_volume_mute_blue);
            remoteViews.setOnClickPendingIntent(R.id.castMuteBtn, castActionIntent("com.torrinor.ACTION_CAST_UNMUTE"));
        } else {
            remoteViews.setImageViewResource(R.id.castMuteBtn, R.drawable.ic_volume_unmute_blue);
            remoteViews.setOnClickPendingIntent(R.id.castMuteBtn, castActionIntent("com.torrinor.ACTION_CAST_MUTE"));
        }
        builder.setContent(remoteViews);

        // Push update
        if (mediaStatus.getPlayerState() != MediaStatus.PLAYER_STATE_IDLE) {
            // Any state other than idle, including paused or buffering, keeps the notification
            // showing; idle removes it.
            Notification notification = builder.build();
            // The RemoteViews is assigned directly to the posted Notification's contentView.
            notification.contentView = remoteViews;
            notificationManager.notify(55556, notification);
        } else {
            // Cancel notification when streaming is stopped
            cancelCastNotification();
        }
    }

    public void cancelCastNotification() {
        notificationManager.cancel(55556);
    }

    private PendingIntent castActionIntent(String action) {
        Intent playPauseIntent = new Intent(context, CopyService.class);
        playPauseIntent.setAction(action);
        // All cast actions share request code 55556 and differ only by action. Intent actions take
        // part in PendingIntent matching, so each action still gets its own PendingIntent.
        return PendingIntent.getService(context, 55556, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent castContentIntent() {
        Intent contentIntent = new Intent(context, MainActivity.class);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 55556, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void showPhotoBackupPrompt() {
        // The id is the current time truncated to int, so each prompt is posted as a new
        // notification instead of replacing the last one.
        int notificationId = (int) System.currentTimeMillis();

        Intent contentIntent = new Intent(context, MainActivity.class);
        contentIntent.setAction("com.copyACTION_PHOTOBACKUP_LOCATIONS");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = "New photo locations found";
        String newLocation = "Would you like PhotoCopy to automatically backup any media in the new folders detected?";
        String contentText = "Choose which new folders to backup now?";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(CopyApplication.getAppContext());

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(newLocation);
        bigStyle.setBigContentTitle(title);

        builder.setSmallIcon(R.drawable.ic_notification)
                .setTicker(title)
                .setContentTitle("New Photo Locations")
                .setContentText(contentText)
                .setStyle(bigStyle)
                .setOngoing(false)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setWhen(0L)
                .setContentIntent(pendingIntent);

        notificationManager.notify(notificationId, builder.build());
    }

    public void showNewPhotoLocation(WatchedLocation location) {
        // The id is derived from the location path. The same path therefore reuses one
        // notification, and the receiver gets that id in the notification_id extra.
        final int notificationId = (int) BitUtils.hash(location.getPath());

        // Positive action
        Intent contentIntent = new Intent(context, PhotoBackupLocationAddedReceiver.class);
        contentIntent.setAction("com.copyACTION_PHOTOBACKUP_ADD_LOCATION");
        contentIntent.putExtra("notification_id", notificationId);
        contentIntent.putExtra("path", location.getPath());
        final PendingIntent pendingIntentPositive = PendingIntent.getBroadcast(context, notificationId, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Negative action
        Intent skipIntent = new Intent(context, PhotoBackupLocationAddedReceiver.class);
        skipIntent.setAction("com.copyACTION_PHOTOBACKUP_REMOVE_LOCATION");
        skipIntent.putExtra("notification_id", notificationId);
        // Both actions use the same request code; their different actions keep them apart as
        // separate PendingIntents.
        final PendingIntent pendingIntentNegative = PendingIntent.getBroadcast(context, notificationId, skipIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Singular action This is to open Photo location activity
        Intent singularIntent = new Intent(context, MainActivity.class);
        singularIntent.setAction("com.copyACTION_PHOTOBACKUP_LOCATIONS");
        // Tapping the notification body opens MainActivity with the locations action, instead of
        // adding or skipping.
        final PendingIntent pendingIntentSingular = PendingIntent.getActivity(context, 0, singularIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = "New photo location found";
        // Example: for a path whose display name is Camera, the short text reads "Backup photos in
        // Camera?".
        String displayName = CloudObjChecks.getFileNameFromPath(location.getPath());
        String newLocation = "Would you like PhotoCopy to automatically backup any media in ";
        newLocation += displayName;
        newLocation += "?";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(CopyApplication.getAppContext());

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(newLocation);
        bigStyle.setBigContentTitle(title);

        builder.setSmallIcon(R.drawable.ic_notification)
                .setTicker(title)
                .setContentTitle("New Photo Location")
                .setContentText("Backup photos in " + displayName + "?")
                .setStyle(bigStyle)
                .setOngoing(false)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setWhen(0L)
                .setContentIntent(pendingIntentSingular)
                .addAction(R.drawable.ic_cloud_off, "Skip", pendingIntentNegative)
                .addAction(R.drawable.ic_upload, "Back Up", pendingIntentPositive);

        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Meant for ids such as the path-derived ones from showNewPhotoLocation, which travel in the
     * notification_id extra.
     */
    public void cancelNotification(int notificationId) {
        notificationManager.cancel(notificationId);
    }

    private void showMessageNotification(String title, String contentText) {
        Intent contentIntent = new Intent(context, MainActivity.class);
        contentIntent.setAction("com.copyACTION_PHOTOBACKUP");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(CopyApplication.getAppContext());
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(contentText);
        bigStyle.setBigContentTitle(title);

        builder.setSmallIcon(R.drawable.ic_notification)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(contentText)
                .setStyle(bigStyle)
                .setOngoing(false)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setWhen(0L)
                .setContentIntent(pendingIntent);

        // All message notifications share id 55562, so a newer message replaces the previous one.
        notificationManager.notify(55562, builder.build());
    }

    /**
     * Shows the upgrade title and message strings in the shared message slot.
     */
    public void showUpgradeNotification() {
        showMessageNotification(context.getString(R.string.upgrade_title_4002), context.getString(R.string.upgrade_message_4002));
    }
}
