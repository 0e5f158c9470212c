/*
 * Starts thumbnail loads for image views and controls the fade-in of a finished image. Each load
 * method first tries the in-memory cache and shows a hit at once. On a miss it cancels any other
 * task still tied to the view, puts a placeholder drawable that carries the new task into the
 * view, and then runs the task. A later call can find that task again through the view's drawable.
 * Tasks share the static cache, context, buffers and the pause lock, and wait on the pause flag.
 */
package com.torrinor.thumbnail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.torrinor.application.CopyApplication;
import com.torrinor.cache.ThumbnailCache;
import com.torrinor.util.CompatUtil;
import com.torrinor.util.ExposedByteArrayOutputStream;
import com.torrinor.widgets.ExtensionImageView;

public class ThumbnailManager2 {

	public interface OnThumbnailLoadedListener {
		public void onLoadSuccess(Bitmap b);

		public void onLoadFailure();
	}

	private static final String LOG_TAG = "ThumbnailManager";

	public static final int MEDIA_TYPE_IMAGE = 9;
	public static final int MEDIA_TYPE_VIDEO = 22;

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile ThumbnailManager2 sInstance;
	private static boolean sInit = false;

	private static final int FADE_DURATION = 250;

	/**
	 * A one-mebibyte reusable stream shared by every task, not one per load.
	 */
	static final ExposedByteArrayOutputStream CLOUD_OS = new ExposedByteArrayOutputStream(1024 * 1024);
	static final ThumbnailCache CACHE = CopyApplication.getThumbnailCache();
	/**
	 * Decode buffers shared by all tasks, allocated in the constructor from the request sizes.
	 */
	static byte[] sThumbnailBuffer, sPreviewBuffer;
	static final Context CONTEXT = CopyApplication.getContext();

	/**
	 * Volatile so isPaused can read it without the lock; writes still happen under WORK_LOCK so
	 * waiters see a consistent flag.
	 */
	static volatile boolean sPaused = false;
	static final Object WORK_LOCK = new Object();

	private static final Handler UI_HANDLER = new UiHandler();

	public static ThumbnailManager2 getInstance(Context ctx) {
		if (sInstance == null) {
			synchronized (ThumbnailManager2.class) {
				if (sInstance == null) {
					sInstance = new ThumbnailManager2(ctx);
				}
			}
		}
		return sInstance;
	}

	private ThumbnailManager2(Context ctx) {
		if (!sInit) {
			// Each buffer holds side × side pixels at four bytes each; a 256 thumbnail side gives
			// 262,144 bytes and a 1024 preview side gives 4,194,304.
			sThumbnailBuffer = new byte[ThumbnailUtils.getThumbnailRequestSize()
					* ThumbnailUtils.getThumbnailRequestSize() * 4];
			sPreviewBuffer = new byte[ThumbnailUtils.getPreviewRequestSize()
					* ThumbnailUtils.getPreviewRequestSize() * 4];
		}
	}

	public void loadBrowserThumbnail(String path, ImageView iv) {
		if (path == null) {
			return;
		}
		Bitmap b = CACHE.getThumbnailFromMem(path);
		if (b != null) {
			iv.setImageBitmap(b);
			return;
		}
		// A false result means this view is already loading this same path, so a duplicate task is
		// not started.
		if (!cancelTaskIfWorking(path, iv)) {
			return;
		}
		final BrowserThumbnailTask task = new BrowserThumbnailTask(iv);

		b = CACHE.getImageIcon();
		// The placeholder holds the task, which is how cancelTaskIfWorking and getThumbnaailTask
		// find it later; it must be set before execute.
		final ThumbnailDrawable df = new ThumbnailDrawable(CONTEXT.getResources(), b, task);
		iv.setImageDrawable(df);
		task.execute(path);
	}

	public void loadPreviewThumbnail(String path, ImageView iv, OnThumbnailLoadedListener listener) {
		if (path == null) {
			return;
		}
		// Unlike the other loaders, this one neither checks the memory cache nor cancels a running
		// task before starting.
		final PreviewThumbnailTask task = new PreviewThumbnailTask(iv, listener);
		final ThumbnailDrawable df = new ThumbnailDrawable(CONTEXT.getResources(), CACHE.getImageIcon(), task);
		iv.setImageDrawable(df);
		task.execute(path);
	}

	public void loadRevisionThumbnail(String uid, String path, ImageView iv) {
		if (uid == null || path == null) {
			return;
		}
		Bitmap b = CACHE.getRevisionThumbnailFromMem(path, uid);
		if (b != null) {
			iv.setImageBitmap(b);
			return;
		}
		if (!RevisionThumbnailTask.canStart(uid, path, iv)) {
			return;
		}
		final RevisionThumbnailTask task = new RevisionThumbnailTask(uid, iv);
		final ThumbnailDrawable df = new ThumbnailDrawable(CONTEXT.getResources(), CACHE.getImageIcon(), task);
		iv.setImageDrawable(df);
		task.execute(path);
	}

	public void loadFileThumbnail(String path, ImageView iv, OnThumbnailLoadedListener listener) {
		if (path == null) {
			return;
		}
		Bitmap b = CACHE.getThumbnailFromMem(path);
		if (b != null) {
			if (iv instanceof ExtensionImageView) {
				((ExtensionImageView)iv).setExtension(null);
			}
			iv.setImageBitmap(b);
			return;
		}
		if (!cancelTaskIfWorking(path, iv)) {
			return;
		}
		final FileThumbnailTask task = new FileThumbnailTask(iv, listener);
		final ThumbnailDrawable df = new ThumbnailDrawable(CONTEXT.getResources(), CACHE.getFileIcon(), task);
		iv.setImageDrawable(df);
		task.execute(path);
	}

	public void loadMediaThumbnail(Long id, int type, ImageView iv) {
		if (id == null) {
			return;
		}
		// Media items are cached under the decimal string of their id, e.g. 42 becomes "42".
		Bitmap b = CACHE.getThumbnailFromMem(String.valueOf(id));
		if (b != null) {
			iv.setImageBitmap(b);
			return;
		}
		if (!cancelTaskIfWorking(id, iv)) {
			return;
		}
		final MediaThumbnailTask task = new MediaThumbnailTask(type, iv);
		final ThumbnailDrawable df = new ThumbnailDrawable(CONTEXT.getResources(), CACHE.getImageIcon(), task);
		iv.setImageDrawable(df);
		task.execute(id);
	}

	/**
	 * 
	 * @return false if we are already working on the given key
	 */
	private static boolean cancelTaskIfWorking(Object path, ImageView iv) {
		boolean ret = true;
		final ThumbnailTask task = getThumbnaailTask(iv);
		if (task != null) {
			// A task with a null or different key is cancelled and true is returned so the caller
			// starts a fresh one; a view with no task also gives true.
			if (task.key == null || !task.key.equals(path)) {
				task.cancel(true);
			} else {
				ret = false;
			}
		}
		return ret;
	}

	static ThumbnailTask getThumbnaailTask(ImageView iv) {
		if (iv != null) {
			final Drawable df = iv.getDrawable();
			// Only views whose drawable is a ThumbnailDrawable carry a task; a plain bitmap, such
			// as a cache hit, yields null.
			if (df != null && df instanceof ThumbnailDrawable) {
				final ThumbnailDrawable cdf = (ThumbnailDrawable)df;
				return cdf.getTask();
			}
		}
		return null;
	}

	public static void setImageDrawable(ImageView iv, Drawable newDrawable, boolean useFade) {
		if (useFade) {
			final Drawable prevDrawable = iv.getDrawable();
			final TransitionDrawable td = 
					new TransitionDrawable(new Drawable[] { new ColorDrawable(Color.TRANSPARENT), newDrawable });
			// The old image moves into the background so it stays visible while the new one fades
			// in over it from transparent.
			setBackgroundCompat(iv, prevDrawable);
			iv.setImageDrawable(td);
			td.startTransition(FADE_DURATION);

			final Message m = UI_HANDLER.obtainMessage();
			m.obj = iv;
			// Posts the view to UI_HANDLER after the same 250 ms the transition takes, so the
			// handler runs once the fade has finished.
			UI_HANDLER.sendMessageDelayed(m, FADE_DURATION);
		} else {
			// Without a fade the background is cleared, so no image left there by an earlier fade
			// shows behind the new one.
			iv.setBackgroundColor(Color.TRANSPARENT);
			iv.setImageDrawable(newDrawable);
		}
	}

	@SuppressLint("NewApi")
	private static void setBackgroundCompat(ImageView iv, Drawable backgroundDrawable) {
		if (CompatUtil.isJellyBean()) {
			iv.setBackground(backgroundDrawable);
		} else {
			iv.setBackgroundDrawable(backgroundDrawable);
		}
	}

	public void pauseWork() {
		synchronized (WORK_LOCK) {
			sPaused = true;
		}
	}

	public void resumeWork() {
		synchronized (WORK_LOCK) {
			sPaused = false;
			// Wakes every thread blocked in WORK_LOCK.wait so paused work carries on.
			WORK_LOCK.notifyAll();
		}
	}

	public boolean isPaused() {
		return sPaused;
	}
}
