package com.torrinor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.cyroza.common.util.ActivityTracker;
import com.torrinor.R;
import com.torrinor.cloud.ADKPresenterImpl;
import com.torrinor.cloud.CloudActionListener;
import com.torrinor.cloud.CloudReceiver;
import com.torrinor.core.activity.BaseActivity;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.ShareDialogListener;
import com.torrinor.dialogs.ShareEmailDialog;
import com.torrinor.dialogs.ShareEmailDialogListener;
import com.torrinor.dialogs.ShareIntentDialog;
import com.torrinor.dialogs.ShareIntentDialogListener;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.models.Link;
import com.torrinor.utils.CloudActions;

import java.util.ArrayList;

/**
 * Activity showing the dialogs for sharing a link, either for a list of paths
 * or for an existing {@link Link}.
 */
public class ShareLinkActivity extends BaseActivity implements CloudActionListener, ShareEmailDialogListener, ShareIntentDialogListener, ShareDialogListener {
	
	/** {@link ArrayList} of files/paths to be shared */
	private ArrayList<String> paths;

	/** The {@link Link} being shared */
	Link link;

	/** {@link ShareIntentDialog} */
	ShareIntentDialog shareIntentDialog;

	/** {@link ShareEmailDialog} */
	ShareEmailDialog shareEmailDialog;

	/** {@link CloudReceiver} */
	private final CloudReceiver cloudReceiver = new CloudReceiver(this);
	
	/** The id of the company an operation must be executed on. */
    private long companyId;

	/** Saved state of a dialog dismissed in {@link #onSaveInstanceState(Bundle)}, shown again on resume. */
	private Bundle dismissedDialogState;
	
	/**
	 * Reads the paths or the link to be shared from the intent and, on first start,
	 * shows the matching dialog or requests a link for the paths.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = this.getIntent();
		if (intent.hasExtra("com.torrinor.activities.ShareLinkActivity.PATHS")) {
			paths = intent.getStringArrayListExtra("com.torrinor.activities.ShareLinkActivity.PATHS");
			companyId = intent.getLongExtra("com.torrinor.activities.ShareLinkActivity.COMPANY_ID", 0);
		} else {
		    link = intent.getParcelableExtra("com.torrinor.activities.ShareLinkActivity.LINK");
		    companyId = link.getCompanyId();
		}
			
		if (savedInstanceState == null) {
			if (link != null) {
				if (link.isPublic()) {
					showShareIntentDialog(link);
				} else {
					showShareEmailDialog(link, true);
				}
			} else {
			    ADKPresenterImpl.getInstance(this).createLink(companyId, paths);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		final IntentFilter filter = new IntentFilter();
		filter.addAction(CloudActions.ACTION_GET_LINK);

		final LocalBroadcastManager cloudMessage = LocalBroadcastManager.getInstance(this);
		cloudMessage.registerReceiver(cloudReceiver, filter);
		ActivityTracker.getInstance().activityStarted(this);

		if (dismissedDialogState != null) {
			final Bundle state = dismissedDialogState;
			dismissedDialogState = null;
			if (state.getBoolean("ShareEmailDialog", false)) {
				showShareEmailDialog(link, state.getBoolean("ShareTypeDialog", false));
				shareEmailDialog.setRecipients(state.getString("Name"), state.getString("Recp"));
			} else {
				showShareIntentDialog(link);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(cloudReceiver);
		ActivityTracker.getInstance().activityStopped(this);
	}

	@Override
	public final void onShareCancelled() {
		finish();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		if (shareEmailDialog != null && shareIntentDialog == null) {
			outState.putBoolean("ShareEmailDialog", true);
			outState.putBoolean("ShareTypeDialog", shareEmailDialog.isSecure());

			outState.putString("Name", shareEmailDialog.getName());
			outState.putString("Recp", shareEmailDialog.getRecipients());

			shareEmailDialog.dismiss();
			shareEmailDialog = null;
			dismissedDialogState = outState;

		} else {
			outState.putBoolean("ShareIntentDialog", true);
			if (shareIntentDialog != null) {
				shareIntentDialog.dismiss();
				shareIntentDialog = null;
				dismissedDialogState = outState;
			}
		}

		if (link != null) {
			outState.putParcelable("com.torrinor.activities.ShareLinkActivity.LINK", link);
		}
		
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.link = savedInstanceState.getParcelable("com.torrinor.activities.ShareLinkActivity.LINK");

		if (savedInstanceState.getBoolean("ShareEmailDialog", false)) {
			this.showShareEmailDialog(link, savedInstanceState.
					getBoolean("ShareTypeDialog", false));

			if (savedInstanceState.containsKey("Recp")) {
				this.shareEmailDialog.setRecipients(
						savedInstanceState.getString("Name"),
						savedInstanceState.getString("Recp"));
			}

		} else if (savedInstanceState.getBoolean("ShareIntentDialog", false)) {
			this.showShareIntentDialog(link);
		}
	}

	@Override
	public final void onCloudActionStarted(final Intent intent) {
	}
	
	/**
	 * Callback from {@link CloudReceiver} when the link has been received,
	 * shows the dialog matching the link
	 */
	@Override
	public final void onCloudActionSucceeded(final Intent intent) {
		if (CloudActions.ACTION_GET_LINK.equals(intent.getAction())) {
			
			final Link link = intent.getParcelableExtra("com.torrinor.intents.cloud.extra.LINK");
			if (link != null) {
				this.link = link;
				if (link.isPublic()) {
					showShareIntentDialog(link);
					
				} else {
					showShareEmailDialog(link, true);
				}
				
			} else {
				this.link = null;
				showShareIntentDialog(null);
			}
		}
	}
	
	/**
	 * Callback from {@link CloudReceiver}, shows feedback that sharing was not
	 * successful and closes the activity
	 */
	@Override
	public final void onCloudActionFailed(final Intent intent) {
		if (CloudActions.ACTION_GET_LINK.equals(intent.getAction())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.share_failed_initialization), Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	/**
	 * Dismisses the {@link ShareIntentDialog} and continues once it is gone.
	 */
	@Override
	public final void onShareTypeConfirmed(final boolean privacy) {
		this.shareIntentDialog.getDialog().setOnDismissListener(
			new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(final DialogInterface dialog) {
					shareIntentDialog = null;
					if (link != null) {
						showShareEmailDialog(link, true);
						
					} else {
						showShareEmailDialog(null, privacy);
					}
				}
			}
		);
		
		this.shareIntentDialog.setListener((ShareDialogListener) null);
		this.shareIntentDialog.setListener((ShareIntentDialogListener) null);
		this.shareIntentDialog.dismiss();
	}
	
	/**
	 * Show confirmation dialog for switching the link between secure and public
	 */
	@Override
	public final void showPrivacySwitchDialog(final boolean privacy) {
		final ConfirmationDialog dialog =
				ConfirmationDialog.create(
						getString(privacy ? R.string.dialog_share_switch_secure : R.string.dialog_share_switch_public), 
						getString(privacy ? R.string.sharing_privacy_confirmation_secure : R.string.sharing_privacy_confirmation_public));
		
		dialog.setConfirmationListener(new ConfirmationDialog.ConfirmationListener() {
			
			@Override
			public void onConfirmed() {
				shareEmailDialog.dismiss();
				shareEmailDialog = null;
				showShareIntentDialog(link);
			}
		});
		
		dialog.show(getFragmentManager(), "ConfirmationDialog");
	}
	
	/**
	 * Creating and showing {@link ShareIntentDialog}
	 * 
	 * @param link the link to share, may be null
	 */
	private void showShareIntentDialog(final Link link) {
		if (shareIntentDialog == null) {
			shareIntentDialog = 
					ShareIntentDialog.newInstance(link, paths);

			shareIntentDialog.setListener((ShareDialogListener) this);
			shareIntentDialog.setListener((ShareIntentDialogListener) this);
			shareIntentDialog.show(getSupportFragmentManager(), "ShareIntentDialog");
		}
	}
	
	/**
	 * Creating and showing {@link ShareEmailDialog}
	 * 
	 * @param link the link to share, or null to share {@link #paths}
	 * @param privacy whether the link is shared as secure link
	 */
	private void showShareEmailDialog(final Link link, final boolean privacy) {
		if (shareEmailDialog == null) {
			shareEmailDialog = (link == null) ?
					ShareEmailDialog.newInstance(
							CloudObjChecks.getFileNameFromPath(paths.get(0)),
							privacy,
							paths) :

					ShareEmailDialog.newInstance(
							link,
							privacy,
							paths);

			shareEmailDialog.setListener((ShareDialogListener) this);
			shareEmailDialog.setListener((ShareEmailDialogListener) this);
			shareEmailDialog.show(getSupportFragmentManager(), "ShareEmailDialog");
		}
	}

	@Override
	public final String getScreenName() {
		return "ShareLinkActivity";
	}
}
