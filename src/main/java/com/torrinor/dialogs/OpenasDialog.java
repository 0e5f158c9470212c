package com.torrinor.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

public class OpenasDialog extends AbsHoloListDialogFragment {
	
	private static final String DEFAULT_TITLE = "Open As...";
	private static final String[] DEFAULT_OPTIONS = { "Text", "Image", "Video" };
	
	private OnTypeChosenListener mListener;
	
	/**
	 * A dialog that downloads the cloud file at path and opens it as the type chosen.
	 */
	public static OpenasDialog create(final String path) {
		final OpenasDialog dialog = new OpenasDialog();
		dialog.setOnTypeChosenListener(new OnTypeChosenListener() {
			@Override
			public void onTypeChosen(final String mime) {
				final PathDownloadDialog download = PathDownloadDialog.create(path);
				download.setOnDownloadFinishedListener(new PathDownloadDialog.OnDownloadFinishedListener() {
					@Override
					public void onDownloadFinished(String localPath) {
						download.startActivity(new Intent(Intent.ACTION_VIEW)
								.setDataAndType(Uri.fromFile(new File(localPath)), mime));
					}
				});
				download.show(dialog.getFragmentManager(), "open_as_download");
			}
		});
		return dialog;
	}

	public void setOnTypeChosenListener(OnTypeChosenListener listener) {
		mListener = listener;
	}

	@Override
	protected String getTitle() {
		return DEFAULT_TITLE;
	}
	
	@Override
	protected String[] getOptions() {
		return DEFAULT_OPTIONS;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String mime = null;
		if (mOptions != null) {
			String option = mOptions[position];
			/* Map the picked option to text/*, image/* or video/*;
			 * anything other than Text or Image is treated as video.
			 */
			if (option.equals("Text")) {
				mime = "text/*";
			} else if (option.equals("Image")) {
				mime = "image/*";
			} else {
				mime = "video/*";
			} 
			
			if (mListener != null) {
				mListener.onTypeChosen(mime);
			}
			
			dismiss();
		}
	}

	/**
	 * A listener passed to the {@link com.torrinor.dialogs.OpenasDialog} that is triggered
	 * when the user has chosen a mime-type to select to open a file as.
	 */
	public interface OnTypeChosenListener {
		public void onTypeChosen(String mime);
	}
	
}
