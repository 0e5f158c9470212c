/*
 * Drives media playback on a Cast receiver. MediaRouter discovery finds remote routes,
 * launchReceiver connects a GoogleApiClient to castDevice, and setupMediaPlayer with requestStatus
 * attach a RemoteMediaPlayer to that session. playQueue builds a queue of media items from a
 * folder, and playItem requests a streaming link with a CloudObjUrlCallback; loadVideo, loadAudio
 * and loadImage take an item and its link and send a MediaInfo to the receiver. apiClient,
 * mediaPlayer, castDevice, queue and currentItem are shared by all of these, and tearDown resets
 * them and tells the listener the session ended.
 */
package com.torrinor.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyroza.common.util.LogUtils;
import com.torrinor.R;
import com.torrinor.adapter.SimpleTwoLineAdapter;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.menu.CloudObjChecks;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.images.WebImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CastController {
	//Chromecast

	//Debugging
	private String logTag = "CAST CONTROLLER";

	//Cast receiver app IDs
	private String appIdPart1 = "CAST_APP_ID_1";
	private String appIdPart2 = "CAST_APP_ID_2";
	private String appIdPart3 = "CAST_APP_ID_3";
	private String appIdPart4 = "CAST_APP_ID_4";

	private String defaultImageUrl = "https://media.example/default/album.png";
	private String albumImageUrl = "https://media.example/album/album.png";

	//State vars
	boolean sessionStarted = false;
	/**
	 * Cleared by tearDown together with castDevice; sessionStarted decides whether tearDown stops
	 * the receiver application before disconnecting.
	 */
	boolean deviceSelected = false;
	/**
	 * Tracks whether mediaRouterCallback is registered: set by startScan and cleared by stopScan.
	 */
	private boolean scanning = false;

	//Metadata
	private String imageUrl = defaultImageUrl;

	//Mininmal internal state
	GoogleApiClient apiClient;
	/**
	 * Package-visible and must hold the chosen device before launchReceiver builds the Cast
	 * options; tearDown sets it to null.
	 */
	CastDevice castDevice;
	RemoteMediaPlayer mediaPlayer;
	String appCategory;
	/**
	 * Position of the current item in queue, set by playQueue and moved by next and previous;
	 * tearDown does not reset it, and next and hasNext compare it with queue.size() - 1.
	 */
	private int queueIndex;
	/**
	 * Item last sent to the receiver; each load method skips the load when the requested item has
	 * the same native path as this one.
	 */
	CloudObj currentItem;

	//External listeners
	CastStateListener listener;
	/**
	 * Gets onPlayStarted from playItem and onError when building the client, registering the
	 * channel or loading media fails.
	 */
	FallbackListener fallbackListener;

	//Callbacks, callback objects
	private CastStatusListener pendingTask;

	//Internal Callbacks
	private Cast.Listener castListener;
	/**
	 * Created fresh on each launchReceiver call and handed this controller.
	 */
	private CastConnectionCallbacks connectionCallbacks;
	private ConnectionFailedListener connectionFailedListener;
	/**
	 * Created once in the constructor; startScan registers it and stopScan removes it.
	 */
	private MediaRouter.Callback mediaRouterCallback;

	//Flag if cast is available
	private boolean castAvailable;

	//MediaRouter and selector
	private MediaRouter mediaRouter;
	/**
	 * Matches only routes that support the control category of this controller's receiver app,
	 * built in the constructor.
	 */
	private MediaRouteSelector mediaRouteSelector;

	/**
	 * Raw list of CloudObj entries; tearDown replaces it with a new empty list rather than
	 * clearing it.
	 */
	private ArrayList queue;

	//Set when the app goes to the background while the cast session is kept alive
	private boolean lifeSupport = false;

	//Maps a file name to its MIME type, blanking out application/*, AVI and MPEG types
	String sanitizeMimeType(String theName) {
		// The result is never null: a null lookup becomes the empty string, and so does any
		// blanked type. For example, a name that maps to video/x-msvideo yields "", while a type
		// such as video/mp4 passes through unchanged.
		String sanitizedContentType;
		sanitizedContentType = CloudObjChecks.getMimeType(theName);
		if (sanitizedContentType == null) {
			sanitizedContentType = "";
		}
		else if (sanitizedContentType.startsWith("application/")) {
			sanitizedContentType = "";
		}
		else if (sanitizedContentType.equals("video/x-msvideo")) {
			sanitizedContentType = "";
		}
		else if (sanitizedContentType.equals("video/mpeg")) {
			sanitizedContentType = "";
		}
		return sanitizedContentType;
	}

	/**
	 * Receives onConnecting from launchReceiver and onDisconnected from tearDown.
	 */
	public void setListener(CastStateListener cl) {	listener = cl;	}

	public void setFallbackListener(FallbackListener li) { fallbackListener = li; }

	//Check if we have valid Google Play services.
	public boolean isCastAvailable() {
		boolean answer = false;
		// Only ConnectionResult.SUCCESS counts as available; every other status gives false. The
		// constructor calls this once to set castAvailable.
		switch (GooglePlayServicesUtil.isGooglePlayServicesAvailable(CopyApplication.getAppContext())) {
			case ConnectionResult.SUCCESS:
				answer = true;
				break;
			default:
				break;
		}
		return answer;
	}

	public void startScan() {
		// CALLBACK_FLAG_REQUEST_DISCOVERY makes the router actively search for routes that match
		// the selector for as long as this callback stays registered.
		mediaRouter.addCallback(mediaRouteSelector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
		scanning = true;
		LogUtils.debug("Starting Scan");
	}

	public void stopScan() {
		mediaRouter.removeCallback(mediaRouterCallback);
		scanning = false;
		LogUtils.debug("Stopping Scan");
	}

	/**
	 * Keeps only the routes with remote playback, so local routes such as the device's default
	 * route are dropped; each call returns a new list.
	 */
	public List getRoutes() {
		List cRoutes = new ArrayList();
		List routes = mediaRouter.getRoutes();
		for(MediaRouter.RouteInfo route : (List<MediaRouter.RouteInfo>)routes) {
			if(route.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE) {
				cRoutes.add(route);
			}
		}
		return cRoutes;
	}

	public void selectRoute(MediaRouter.RouteInfo route) {
		// The router reports the change to its registered callbacks, such as mediaRouterCallback
		// while scanning.
		mediaRouter.selectRoute(route);
	}

	public void selectDefaultRoute() {
		// Moving back to the default route and then tearing down ends any session and leaves queue
		// and currentItem empty.
		mediaRouter.selectRoute(mediaRouter.getDefaultRoute());
		tearDown();
	}

	public boolean hasRoutes() {
		// castAvailable is fixed at construction, so a change in Play services availability after
		// that is not seen here.
		return (castAvailable && (getRoutes().size() > 0));
	}

	public boolean isConnected() {
		if(apiClient != null && apiClient.isConnected()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Buffering and paused count as playing. Idle or unknown states, a missing status or a missing
	 * connection all give false.
	 */
	public boolean isPlaying() {
		if(isConnected()) {
			if(mediaPlayer != null && mediaPlayer.getMediaStatus() != null) {
				int state = mediaPlayer.getMediaStatus().getPlayerState();
				if(state == MediaStatus.PLAYER_STATE_BUFFERING || state == MediaStatus.PLAYER_STATE_PAUSED || state == MediaStatus.PLAYER_STATE_PLAYING) {
					return true;
				}
			}
		}
		return false;
	}

	//Sends the updated mediaStatus object to the notification (used when connecting)
	public void sendStatusToNotification() {
		if(isConnected()) {
			if(mediaPlayer != null) {
				MediaStatus status = mediaPlayer.getMediaStatus();
				if(status != null) {
					// Only a connected player that already holds a status pushes it; otherwise the
					// notification is left as it is.
					CopyApplication.getNotificationHelper().updateCastNotification(status);
				}
			}
		}
	}

	public boolean hasNext() {
		// True while at least one entry follows queueIndex. With 3 entries, index 1 gives 1 < 2,
		// which is true; index 2 gives 2 < 2, which is false.
		if(queueIndex < queue.size() - 1) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isPlayable(CloudObj obj) {
		String contentType = sanitizeMimeType(obj.GetDisplayName());
		if (contentType != null && (contentType.startsWith("audio") || contentType.startsWith("video") || contentType.startsWith("image"))) {
			return true;
		}
		else {
			return false;
		}
	}

	//First step for running Cast.  Set ControllerListener.
	final void launchReceiver() {
		// onConnecting fires before the client is built, so the listener hears it even when
		// building fails and the catch below reports onError.
		if(listener != null) {
			listener.onConnecting();
		}

		try {
			castListener = new ChromecastCastListener(this);
			connectionCallbacks = new CastConnectionCallbacks(this);
			connectionFailedListener = new ConnectionFailedListener(this);

			Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions
					.builder(castDevice, castListener);

			apiClient = new GoogleApiClient.Builder(CopyApplication.getAppContext())
					.addApi(Cast.API, apiOptionsBuilder.build())
					.addConnectionCallbacks(connectionCallbacks)
					.addOnConnectionFailedListener(connectionFailedListener)
					.build();

			// connect() is asynchronous: the outcome arrives through connectionCallbacks or
			// connectionFailedListener. Only exceptions thrown while building land in the catch
			// below.
			apiClient.connect();
		}
		catch(Exception e) {
			LogUtils.error("Failed launchReceiver");
			if(fallbackListener != null) {
				fallbackListener.onError();
			}
		}
	}

	//Tear down of client.
	private void tearDown() {

		LogUtils.debug("Tear Down");

		// The order matters. While apiClient is still connected, the receiver app is stopped and
		// the media channel callbacks are removed; only then is it disconnected. If no session
		// started, a connected client is simply disconnected.
		CopyApplication.getNotificationHelper().cancelCastNotification();
		if (apiClient != null) {
			if (sessionStarted) {
				if (apiClient.isConnected()) {
					try {
						Cast.CastApi.stopApplication(apiClient);
						if (mediaPlayer != null) {
							Cast.CastApi.removeMessageReceivedCallbacks(apiClient, mediaPlayer.getNamespace());
							mediaPlayer = null;
						}
					} catch (IOException e) {
						LogUtils.error("Exception while removing channel");
					}
					apiClient.disconnect();
				}
				sessionStarted = false;
			} else if (apiClient.isConnected()) {
				apiClient.disconnect();
			}
			// After this, isConnected() returns false, so playQueue and the dialogs' disconnect
			// buttons are inactive until a new launchReceiver.
			apiClient = null;
		}
		castDevice = null;
		deviceSelected = false;
		currentItem = null;
		queue = new ArrayList();
		if(listener != null) {
			listener.onDisconnected();
		}
	}

	final void setupMediaPlayer() {
		// An existing player is reused, but new status and metadata listeners bound to this
		// controller are always installed.
		if (mediaPlayer == null) {
			//entry point to the media channel
			mediaPlayer = new RemoteMediaPlayer();
		}

		mediaPlayer
				.setOnStatusUpdatedListener(new MediaStatusListener(this));

		mediaPlayer.setOnMetadataUpdatedListener(new MediaMetadataListener(this));
	}

	void requestStatus(final String id) {
		try {
			// Routes the player namespace's messages on apiClient to mediaPlayer, so
			// setupMediaPlayer must run first. If registration fails, the session is torn down and
			// fallbackListener.onError is raised instead of asking for status.
			Cast.CastApi.setMessageReceivedCallbacks(apiClient, mediaPlayer.getNamespace(), mediaPlayer);
		}
		catch (IOException e) {
			tearDown();
			if(fallbackListener != null) {
				fallbackListener.onError();
			}
			return;
		}
		// The status reply goes to a ReconnectCallback that carries the given id.
		mediaPlayer.requestStatus(apiClient).setResultCallback(new ReconnectCallback(this, id));

	}

	public void playQueue(CloudObj item, YCloudObjModel folder) {
		// Does nothing unless connected. Items that are not media are passed to playItem without
		// touching queue or queueIndex.
		if (isConnected()) {
			//if object is a file, generate queue
			if (CloudObjChecks.isAudioOrVideo(item) || CloudObjChecks.isImage(item)) {
				boolean genQueue = true;
				for (CloudObj i : (ArrayList<CloudObj>) queue) {
					if (i.GetPath().AsNativePath().equals(item.GetPath().AsNativePath())) {
						genQueue = false;
					}
				}
				// The queue is rebuilt from folder only when the item is not already in it by
				// native path, so moving within the same folder keeps the existing order.
				if (genQueue) {
					ArrayList theQueue = new ArrayList();
					for (int a = 0; a < folder.GetCount(); a++) {
						CloudObj i = new CloudObj(folder.At(a));
						if (CloudObjChecks.isAudioOrVideo(i) || CloudObjChecks.isImage(i)) {
							theQueue.add(i);
							LogUtils.info("adding " + i.GetDisplayName() + " to queue");
						}
					}
					queue = theQueue;
				}
				// Points queueIndex at the item. If the item is not in the queue (for example, it
				// is absent from folder), queueIndex keeps its previous value.
				for (int i = 0; i < queue.size(); i++) {
					if (((CloudObj) queue.get(i)).GetPath().AsNativePath().equals(item.GetPath().AsNativePath())) {
						queueIndex = i;
						break;
					}
				}
			}
			playItem(item);
		}
	}

	private void playItem(CloudObj item) {
		//Tell the listener which item is starting
		if(fallbackListener != null) {
			fallbackListener.onPlayStarted(item);
		}

		try{
			// pendingTask is null before the first play; the NullPointerException catch covers
			// that case. Otherwise an earlier link request that is still active is cancelled
			// before the new one starts.
			if(pendingTask.isTaskActive()) {
				CopyApplication.getUploadSession().cancelOwnerTasks(pendingTask);
				pendingTask = null;
			}
		}
		catch (NullPointerException e) {
		}
		// Keeping the returned task lets a later playItem from next or previous cancel it if it
		// has not finished.
		pendingTask = CopyApplication.getApiSession().createStreamingLink(item, new CloudObjUrlCallback(this, item));
	}

	//This calls load and handles any errors
	void loadVideo(CloudObj item, String link) {
		boolean isNew;
		if(currentItem == null || !currentItem.GetPath().AsNativePath().equals(item.GetPath().AsNativePath())) {
			isNew = true;
		}
		else {
			isNew = false;
		}
		if(isNew) {
			currentItem = item;

			MediaMetadata metaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
			metaData.addImage(new WebImage(Uri.parse(imageUrl)));
			metaData.putString(MediaMetadata.KEY_TITLE, item.GetDisplayName());

			MediaInfo mediaInfo = new MediaInfo.Builder(link)
					.setContentType(sanitizeMimeType(item.GetDisplayName()))
					.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
					.setMetadata(metaData)
					.build();

			try {
				mediaPlayer.load(apiClient, mediaInfo, true).setResultCallback(
						new MediaLoadCallback(this, item)  //waits for load response
				);
			} catch (Exception e) {
				LogUtils.error("Problem opening media during loading");
				if (fallbackListener != null) {
					fallbackListener.onError();
				}
			}
		}
	}

	/**
	 * Uses the same skip rule as loadVideo, but sends the unsanitized MIME type with music-track
	 * metadata; MediaPlayCallback gets the result.
	 */
	final void loadAudio(CloudObj item, String link) {
		boolean isNew;
		if(currentItem == null || !currentItem.GetPath().AsNativePath().equals(item.GetPath().AsNativePath())) {
			isNew = true;
		}
		else {
			isNew = false;
		}

		if(isNew) {
			currentItem = item;

			MediaMetadata metaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
			metaData.addImage(new WebImage(Uri.parse(imageUrl)));
			metaData.putString(MediaMetadata.KEY_TITLE, item.GetDisplayName());

			MediaInfo mediaInfo = new MediaInfo.Builder(link)
					.setContentType(CloudObjChecks.getMimeType(item.GetDisplayName()))
					.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
					.setMetadata(metaData)
					.build();

			try {
				mediaPlayer.load(apiClient, mediaInfo, true).setResultCallback(new MediaPlayCallback(this, item));

			} catch (Exception e) {
				//Couldn't connect
				LogUtils.error("Problem opening media during loading");
				if (fallbackListener != null) {
					fallbackListener.onError();
				}
			}
		}
	}

	//This calls load and handles any errors
	final void loadImage(CloudObj item, String link) {
		boolean isNew;
		if(currentItem == null || !currentItem.GetPath().AsNativePath().equals(item.GetPath().AsNativePath())) {
			isNew = true;
		}
		else {
			isNew = false;
		}

		if(isNew) {
			currentItem = item;

			MediaMetadata metaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_PHOTO);
			metaData.addImage(new WebImage(Uri.parse(imageUrl)));
			metaData.putString(MediaMetadata.KEY_TITLE, item.GetDisplayName());

			MediaInfo mediaInfo = new MediaInfo.Builder(link)
					.setContentType(CloudObjChecks.getMimeType(item.GetDisplayName()))
					.setStreamType(MediaInfo.STREAM_TYPE_NONE)
					.setMetadata(metaData)
					.build();

			try {
				mediaPlayer.load(apiClient, mediaInfo, true).setResultCallback(
					new MediaSeekCallback(this, item)  //waits for load response
				);
			} catch (Exception e) {
				LogUtils.error("Problem opening media during loading");
				if (fallbackListener != null) {
					fallbackListener.onError();
				}
			}
		}
	}

	//Play/Pause/Seek methods
	public void pause() {
		// With no player yet, mediaPlayer is null and the call is silently skipped; play and stop
		// behave the same way.
		try {
			mediaPlayer.pause(apiClient);
		} catch (NullPointerException e) {
		}
	}

	public void play() {
		try {
			mediaPlayer.play(apiClient);
		} catch (NullPointerException e) {
		}
	}

	public void stop() {
		try {
			// stop also swallows IllegalStateException thrown by the player.
			mediaPlayer.stop(apiClient);
		} catch (NullPointerException e) {
		} catch (IllegalStateException e) {
		}
	}

	public void next() {
		// Does nothing at the last entry; the queue does not wrap around.
		if(queueIndex < queue.size() - 1) {
			queueIndex++;
			playItem((CloudObj) queue.get(queueIndex));
		}
	}

	public void previous() {
		// Positions are in milliseconds. At 4500 ms the item restarts through seek(0); at 2000 ms
		// with index 2 it moves back to index 1; at index 0 nothing happens.
		if(getPosition() > 3000) { //if past three seconds, restart the item, else go to previous
			seek(0);
		}
		else {
			if(queueIndex > 0) {
				queueIndex--;
				playItem((CloudObj) queue.get(queueIndex));
			}
		}
	}

	public void seek(long amount) {
		if(mediaPlayer != null) {
			try {
				// Position is in milliseconds, and an IllegalStateException from the player is
				// ignored.
				mediaPlayer.seek(apiClient, amount, 1);
			} catch (IllegalStateException e) {
			}
		}
	}

	//Volume methods
	public void volumeUp() {
		// Cast volume runs from 0.0 to 1.0. Steps of 0.1 are capped at 1, so 0.95 becomes 1.0.
		double vol = Cast.CastApi.getVolume(apiClient);
		try {
			Cast.CastApi.setVolume(apiClient, Math.min(vol + 0.1d, 1d));
		} catch (IOException e) {
		}
	}

	public void volumeDown() {
		// Floors at 0, so 0.05 becomes 0.0.
		double vol = Cast.CastApi.getVolume(apiClient);
		try {
			Cast.CastApi.setVolume(apiClient, Math.max(vol - 0.1d, 0d));
		} catch (IOException e) {
		}
	}

	public int getVolumePercent() {
		// Truncates the value: 0.456 gives 45.
		return (int) (Cast.CastApi.getVolume(apiClient) * 100);
	}

	public void setVolumePercent(int num) {
		// Divides by 100 with no clamping, so 50 becomes 0.5 and out-of-range values go to
		// setVolume unchanged.
		double vol = ((double) num) / 100;
		try {
			Cast.CastApi.setVolume(apiClient, vol);
		} catch (IOException e) {
		}
	}

	public void setMuted(boolean mute) {
		if(mediaPlayer != null) {
			// Mutes the media stream through the player, separately from the device volume set
			// above.
			mediaPlayer.setStreamMute(apiClient, mute);
		}
	}

	public long getPosition() {
		long rV;

		if(mediaPlayer == null) {
			rV = 0;
		}
		else {
			// An estimate in milliseconds, projected from the last status the player received.
			rV = mediaPlayer.getApproximateStreamPosition();
		}

		return rV;
	}

	public MediaInfo getMediaInfo() {
		if(mediaPlayer == null) {
			return null;
		}
		else {
			return mediaPlayer.getMediaInfo();
		}
	}

	public MediaStatus getMediaStatus() {
		if(mediaPlayer == null) {
			return null;
		}
		else {
			return mediaPlayer.getMediaStatus();
		}
	}

	//Dialog
	public AlertDialog showRouteDialog(Activity context) {
		AlertDialog alertDialog;
		// When not connected, the dialog lists remote routes to pick from. When connected, the
		// volume and now-playing dialog is returned instead.
		if (!isConnected()) {
			List routes = getRoutes();
			SimpleTwoLineAdapter adapter = new SimpleTwoLineAdapter();
			adapter.setItems(routes);

			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.Theme_AppCompat_Dialog));
			builder.setTitle(context.getString(R.string.connect_to_device));
			// Clicks go to RouteSelectDialogListener, which receives the adapter holding the
			// routes.
			builder.setAdapter(adapter, new RouteSelectDialogListener(this, adapter));

			if (isConnected()) {
				builder.setNegativeButton(context.getString(R.string.disconnect), new ChromecastDisconnectListener(this));
			}
			alertDialog = builder.create();
		}
		else {
			alertDialog = showVolumeDialog(context);
		}
		return alertDialog;
	}

	private AlertDialog showVolumeDialog(final Activity context) {
		boolean noMedia = true;
		String title = "";
		// Media counts as present only if the player, its MediaInfo and its metadata all exist;
		// the title is read from that metadata.
		if (mediaPlayer != null && mediaPlayer.getMediaInfo() != null && mediaPlayer.getMediaInfo().getMetadata() != null) {
			noMedia = false;
			title = mediaPlayer.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.Theme_AppCompat_Dialog));
		// The dialog is titled with the name of the route currently selected in mediaRouter.
		builder.setTitle(mediaRouter.getSelectedRoute().getName());

		View mVolume = LayoutInflater.from(CopyApplication.getAppContext()).inflate(R.layout.dialog_cast_volume, null, false);
		ImageView iconView = (ImageView)mVolume.findViewById(R.id.castVolImgView);
		SeekBar seekBar = (SeekBar)mVolume.findViewById(R.id.castVolSeekBar);
		TextView textView = (TextView)mVolume.findViewById(R.id.castVolTextView);
		// The 0 to 100 range matches the percent scale of getVolumePercent.
		seekBar.setMax(100);
		seekBar.setProgress(getVolumePercent());
		seekBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));

		// With no media, a centered ready-to-cast message replaces the icon and seek bar.
		if (noMedia) {
			textView.setText(context.getString(R.string.ready_to_cast));
			textView.setGravity(Gravity.CENTER);
			textView.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.GONE);
			seekBar.setVisibility(View.GONE);
		}
		else {
			textView.setText(title);
			textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			textView.setVisibility(View.GONE);
			iconView.setVisibility(View.VISIBLE);
			seekBar.setVisibility(View.VISIBLE);
		}
		builder.setView(mVolume);

		if (isConnected()) {
			builder.setNegativeButton(context.getString(R.string.disconnect), new ChromecastDismissListener(this));
		}
		return builder.create();
	}


	//Pings the receiver for its status so the session stays up while the app is in the background
	public void keepAlive() {
		// Does nothing when disconnected or without a player; the status reply is not observed
		// here.
		if(isConnected() && mediaPlayer != null) {
			mediaPlayer.requestStatus(apiClient);
		}
	}

	//Lifecycle hooks of the main screen: scan while it is in front; once it has been stopped,
	//the service keeps the cast session alive until the screen comes back
	public void onResume() {
		// Resuming starts discovery and clears lifeSupport. Pausing stops discovery, and only
		// onStop sets lifeSupport.
		startScan();
		lifeSupport = false;
	}

	public void onPause() {
		stopScan();
		lifeSupport = false;
	}

	public void onStop() {
		lifeSupport = true;
	}

	public boolean hasLifeSupport() {
		// True between onStop and the next onResume or onPause.
		return lifeSupport;
	}

	public CastController() {
		// The selector is built for the app id held in appIdPart1. The router and callback set up
		// here must exist before startScan or getRoutes is called.
		appCategory = appIdPart1;
		castAvailable = isCastAvailable();
		mediaRouter = MediaRouter.getInstance(CopyApplication.getAppContext());
		mediaRouteSelector = new MediaRouteSelector.Builder().addControlCategory(CastMediaControlIntent.categoryForCast(appCategory)).build();
		mediaRouterCallback = new MediaRouterCallback(this);
		queue = new ArrayList();
	}
}
