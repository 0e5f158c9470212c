package com.torrinor.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import com.torrinor.R;
import com.torrinor.fragments.FolderChooserFragment;
import com.torrinor.util.FileUtil;
import com.torrinor.util.PreferenceHelper;

public class ShortcutWidgetConfigActivity extends FragmentActivity implements FolderChooserFragment.OnObjectChoosenListener {

    private static final String PREFS_NAME = "com.torrinor.appwidget.FileShortcutWidgetProvider";
    private int mAppWidgetId;
    FolderChooserFragment folderChooser;
    boolean quit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (!PreferenceHelper.IsAuthenticated()) {
        	Intent authIntent = new Intent(this, MainActivity.class);
    		authIntent.putExtra("class", this.getClass());
    		authIntent.putExtra("intent", this.getIntent());
    		this.startActivity(authIntent);
    		finish();
    		return;
        }

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);
        
        // Find the widget id from the intent. 
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        folderChooser = (FolderChooserFragment)getSupportFragmentManager().findFragmentByTag("chooser");
        if (folderChooser == null) {
        	
        	// initialize the dialog box to choose between a folder or file
        	FolderOrFileChoiceDialog dialog = (FolderOrFileChoiceDialog) this.getSupportFragmentManager().
        			findFragmentByTag("dialog");
        	// There is no need to re-display this if it was already visible.
        	if (dialog == null) {
        		dialog = new FolderOrFileChoiceDialog();
        		dialog.show(this.getSupportFragmentManager(), "dialog");
        	}
        	dialog.setCancelable(false);
        	dialog.setOnClickListener(new FolderOrFileClickListener(this));
        }       
    }
    
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (folderChooser != null) {
			handled = folderChooser.onKey(null, keyCode, event);
		}

		if (!handled) {
			return super.onKeyUp(keyCode, event);
		} else {
			return true;
		}
	}

	protected void onResume() {
		super.onResume();
		if(folderChooser != null)
			folderChooser.setOnFolderChoosenListener(this);
	}

	protected void onPause() {
		if(folderChooser != null)
			folderChooser.setOnFolderChoosenListener(null);
		super.onPause();		
	}
	
	@Override
	public void onCancel() {
		finish();
	}

	@Override
	public void onObjectChoosen(String path, boolean isFolder) {
		 Context context = ShortcutWidgetConfigActivity.this;

	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	        saveWidgetPrefs(context, mAppWidgetId, path, isFolder?1:2);
	        
	        Intent intent = new Intent(context, MainActivity2.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.setAction(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse(path));
	        intent.putExtra("com.torrinor.intent.extra.widget.OBJECT_TYPE",isFolder?1:2);
	        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0 );

	        // Construct the RemoteViews object
	        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_shortcut);
	        views.setImageViewResource(R.id.icon, isFolder?R.drawable.widget_icon_folder:R.drawable.widget_icon_file);
	        views.setTextViewText(R.id.name, FileUtil.GetFileFromPath(path));	        
	        views.setOnClickPendingIntent(R.id.widgetlayout,pending);

	        // Tell the AppWidgetManager to perform an update on the current app widget
	        appWidgetManager.updateAppWidget(mAppWidgetId, views);

	        // Make sure we pass back the original appWidgetId
	        Intent resultValue = new Intent();
	        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
	        setResult(RESULT_OK, resultValue);
	        finish();
		
	}

    // Write the path and type to the SharedPreferences object for this widget
	static void saveWidgetPrefs(Context context, int appWidgetId, String text, int type) {
	    SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
	    prefs.putString("widget_" + appWidgetId + "_path", text);
	    prefs.putInt("widget_" + appWidgetId + "_type", type);
	    prefs.commit();
	}

	public static class FolderOrFileChoiceDialog extends DialogFragment {

		private DialogInterface.OnClickListener mListener;
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// Set the dialog title
			builder.setTitle("Create Shortcut")
			// Set the action buttons
			       .setMessage("Would you like to create a folder or file shortcut?")
			       .setPositiveButton("File", mListener)
			       .setNeutralButton("Folder", mListener)
			       .setNegativeButton("Cancel", mListener);	

			return builder.create();
		}
		
		final void setOnClickListener(DialogInterface.OnClickListener listener) {
			mListener = listener;
		}
	}

	/**
	 * Opens the chooser for a file (File) or a folder (Folder) shortcut; Cancel leaves.
	 */
	static class FolderOrFileClickListener implements DialogInterface.OnClickListener {
		private final ShortcutWidgetConfigActivity mActivity;

		FolderOrFileClickListener(ShortcutWidgetConfigActivity activity) {
			mActivity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				mActivity.finish();
				return;
			}
			mActivity.folderChooser = FolderChooserFragment.create("Create Shortcut", "Choose",
					which == DialogInterface.BUTTON_NEUTRAL);
			mActivity.folderChooser.setOnFolderChoosenListener(mActivity);
			mActivity.folderChooser.show(mActivity.getSupportFragmentManager(), "chooser");
		}
	}
}
