/*
 * Builds a list of e-mail addresses, either typed into an input dialog or taken from a picked
 * contact, and sends them along with an optional message as share invitations for the path passed
 * in the extras. Send always runs an InviteShareRunner inside a Task. On success a toast is shown
 * and the screen closes; on failure the error is shown and the screen stays open, so the user can
 * send again. The address list survives recreation through the saved-instance bundle, and the task
 * field is shared with the static listeners, which clear it when the request ends.
 */
package com.torrinor.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.torrinor.R;
import com.torrinor.dialogs.InputDialog;
import com.torrinor.dialogs.InputDialogListener;
import com.torrinor.runners.InviteShareRunner;
import com.torrinor.runners.Runner;
import com.torrinor.tasks.Task;
import com.torrinor.util.FileUtil;
import com.torrinor.util.ScreenUtil;

import java.util.ArrayList;

public class ShareScreen extends BaseActivity implements InputDialog.Callback
{
	private static final String DEBUG_TAG = "ShareScreen";
	
	// Request codes
	private static final int CONTACT_PICKER_RESULT = 1001; 

	// Action constants
	public static final String EXTRA_SHARE_ACTION = "shareAction";
	public static final String EXTRA_SHARE_PATH = "sharePath";

	protected String mAction;
	protected String mPath;
	protected Button mButton; 
	protected Button mAddButton;
	protected Button mAddContactButton;
	
	protected Button mSendButton;
	protected EditText mMessage;
    private ListView mEmailList;
    ArrayAdapter<String> emailAdapter;
	
    /**
     * Opens the system contact picker; the chosen contact comes back to onActivityResult under
     * CONTACT_PICKER_RESULT.
     */
    public void DoLaunchContactPicker(View view) {
    	 Intent contactPickerIntent =
    	        new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    	    startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		    
		setContentView(R.layout.screen_share);
		
		// getExtras() must not be null here, so the launching intent has to carry the action and
		// path extras.
		this.mAction = getIntent().getExtras().getString(EXTRA_SHARE_ACTION);
		this.mPath = getIntent().getExtras().getString(EXTRA_SHARE_PATH);
		
		mEmailList = (ListView)findViewById(R.id.emails);
		mMessage = (EditText)findViewById(R.id.message);
		mSendButton = (Button)findViewById(R.id.send);
		mAddContactButton = (Button)findViewById(R.id.add_contact);
		mAddButton = (Button)findViewById(R.id.add_email);
		
		mSendButton.setOnClickListener(new SendClickListener(this));
		mAddContactButton.setOnClickListener(new AddContactClickListener(this));
		mAddButton.setOnClickListener(new AddClickListener(this));
		
		// Fill the list
		ArrayList<String> saved = null;
		// Addresses saved by onSaveInstanceState under "emails" are restored; otherwise the
		// adapter starts empty.
		if(savedInstanceState != null) {
			saved = savedInstanceState.getStringArrayList("emails");
		}
		if(saved != null) {
			emailAdapter = new ArrayAdapter<String>(this, R.layout.listitem, saved);
		} else {
			emailAdapter = new ArrayAdapter<String>(this, R.layout.listitem);	
		}
		
		mEmailList.setAdapter(emailAdapter);
		// The empty view is shown in place of the list while the adapter has no addresses.
		mEmailList.setEmptyView(findViewById(android.R.id.empty));
		
		// Set title
		this.setTitle(FileUtil.GetFileFromPath(this.mPath));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		// Home finishes the screen and returns true; every other item returns false without
		// calling super.
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			result = true;
			break;
		default:
			break;
		}
		
		return result;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle b)
	{
		super.onSaveInstanceState(b);
		
		// Save the current emails
		if(emailAdapter.getCount() > 0)
		{
			ArrayList<String> save = new ArrayList<String>();
			for(int i=0; i<emailAdapter.getCount(); i++)
			{
				save.add(emailAdapter.getItem(i));
			}
			b.putStringArrayList("emails",  save);
		}
	}
	
	protected void onResume()
	{
		super.onResume();
		// The context menu is registered on resume and unregistered on pause, so long-press
		// removal works only while the screen is in the foreground.
		this.registerForContextMenu(mEmailList);
	}
	
	protected void onPause()
	{
		this.unregisterForContextMenu(mEmailList);
		super.onPause();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	                                ContextMenuInfo menuInfo) {
	    if (v.getId() == R.id.emails) {
	    	
	    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
	    	
	    	// The header shows the address at the long-pressed position, for example the second
	    	// entry when info.position is 1.
	    	menu.setHeaderTitle(emailAdapter.getItem(info.position));
	    	menu.add("Remove");
	    }
	}
	
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo)item.getMenuInfo();
		// The item is matched by its title, because "Remove" was added without an id.
		if(item.getTitle().equals("Remove"))
		{
			emailAdapter.remove(emailAdapter.getItem(info.position));
			return true;
		} else {
			
			return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * Collects the emails and starts the request for the current action.
	 */
	protected void StartRequest() {
		// Recover the emails
		ArrayList<String> emailStrings = new ArrayList<String>();
		for(int i=0; i<emailAdapter.getCount(); i++){
			emailStrings.add(emailAdapter.getItem(i));
		}
		
		// Both "create" and "invite", compared without regard to case, build the same
		// InviteShareRunner from the path, message and addresses; any other action only shows an
		// alert.
		if(mAction.compareToIgnoreCase("create") == 0) {
			StartRequest(new InviteShareRunner(this, mPath, mMessage.getText().toString(), emailStrings));
		} else if(mAction.compareToIgnoreCase("invite") == 0) {
			StartRequest(new InviteShareRunner(this, mPath, mMessage.getText().toString(), emailStrings));
		} else {
			ScreenUtil.ShowFinalAlert(ShareScreen.this, "Unexpected action", mAction + " is not valid", "OK");
		}
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
	    // A cancelled or failed pick only logs a warning and adds nothing.
	    if(resultCode != RESULT_OK)
	    {
	    	Log.w(DEBUG_TAG,"Warning: activity result not ok");
	    	return;
	    }
	    switch (reqCode) {
	    case (CONTACT_PICKER_RESULT):
	      Cursor cursor = null;
	      String email = "";
	      try {

	        // The last segment of the picked contact URI is used as the contact id for the Email
	        // query.
	        String id = data.getData().getLastPathSegment();

	        cursor = getContentResolver().query(
	            Email.CONTENT_URI, null, Email.CONTACT_ID + "=?", new String[] { id },
	            null);


	        int emailIdx = cursor.getColumnIndex(Email.DATA);

	        // Only the first e-mail row of the contact is taken; a contact with none leaves email
	        // empty.
	        if (cursor.moveToFirst()) {
	          email = cursor.getString(emailIdx);
	        } else {
	        	Log.w(DEBUG_TAG, "No results");
	        }
	      } catch (Exception e) {
	        Log.e(DEBUG_TAG, "Failed to get email data", e);
	      } finally {
	    	  if (cursor != null) {
	    		  cursor.close();
	    	  }
	    	  // This check sits in finally, so the toast also appears when the query threw and
	    	  // email is still empty.
	    	  if (email.length() == 0) {
	    		  Toast.makeText(this, "No email found for contact.",
	    				  Toast.LENGTH_LONG).show();
	    	  } else {
	    		  // Add the contact to the list
	    		  emailAdapter.add(email);
	    	  }
	      }
	      
	      break;
	    }
	  }
	
	Task task;
	
	protected void StartRequest(Runner runner)
	{    	
    	// Any earlier request is cancelled first, so repeated Send taps leave just one task
    	// running.
    	if(task != null)
    		task.Cancel();
		
    	task = new Task(this, runner, new RequestSuccess(this), new RequestFailure(this));    	
    	task.execute();		
	}
	
	/**
	 * Add email to the list
	 * 
	 * @param email
	 */
	protected void addEmail(String email)
	{
		emailAdapter.add(email);
	}
	
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onPositiveClick(Bundle result) {
		// Input is added only when the bundle carries the dialog's INPUT_DATA key; a null bundle
		// is ignored.
		if(result != null && result.containsKey("com.torrinor.dialogs.InputDialog.INPUT_DATA"))
		{
			String email = result.getString("com.torrinor.dialogs.InputDialog.INPUT_DATA");
			
			// Dismiss the soft keyboard to show the contents
			ScreenUtil.dismissSoftKeyboard(this);
			
			// Add the email
			addEmail(email);
		}
	}

	@Override
	public String getTag() {
		return "ShareDetailActivity";
	}

	/**
	 * Each listener is a static class holding the screen, and clicks are forwarded to the screen's
	 * methods.
	 */
	static class SendClickListener implements View.OnClickListener
	{
		private final ShareScreen mScreen;

		SendClickListener(ShareScreen screen)
		{
			mScreen = screen;
		}

		public void onClick(View v)
		{
			mScreen.StartRequest();
		}
	}

	static class AddContactClickListener implements View.OnClickListener
	{
		private final ShareScreen mScreen;

		AddContactClickListener(ShareScreen screen)
		{
			mScreen = screen;
		}

		public void onClick(View v)
		{
			mScreen.DoLaunchContactPicker(v);
		}
	}

	/**
	 * Asks for an e-mail address; the entered one is added to the list.
	 */
	static class AddClickListener implements View.OnClickListener
	{
		private final ShareScreen mScreen;

		AddClickListener(ShareScreen screen)
		{
			mScreen = screen;
		}

		public void onClick(View v)
		{
			// The dialog's confirm and cancel callbacks are passed on to onPositiveClick and
			// onCancel.
			InputDialog dialog = InputDialog.createWithHint("Add e-mail", "Cancel", "E-mail address");
			dialog.setListener(new InputDialogListener()
			{
				public void onConfirmed(Bundle bundle)
				{
					mScreen.onPositiveClick(bundle);
				}

				public void onCancelled()
				{
					mScreen.onCancel();
				}
			});
			dialog.show(mScreen.getFragmentManager(), mScreen.getTag());
		}
	}

	static class RequestSuccess implements Task.TaskListener
	{
		private final ShareScreen mScreen;

		RequestSuccess(ShareScreen screen)
		{
			mScreen = screen;
		}

		public void onTaskStart()
		{
		}

		public void onTaskFail()
		{
		}

		public void onTaskSuccess(Task.TaskRunner runner)
		{
			// The task field is cleared before the screen finishes, so a later StartRequest will
			// not cancel a finished task.
			mScreen.task = null;
			Toast.makeText(mScreen, "Invitations sent", Toast.LENGTH_SHORT).show();
			mScreen.finish();
		}
	}

	static class RequestFailure implements Task.TaskErrorListener
	{
		private final ShareScreen mScreen;

		RequestFailure(ShareScreen screen)
		{
			mScreen = screen;
		}

		public void onTaskError(Task.TaskRunner runner, String errorMessage)
		{
			// The screen stays open after a failure and the error message is shown in a long
			// toast.
			mScreen.task = null;
			Toast.makeText(mScreen, errorMessage, Toast.LENGTH_LONG).show();
		}
	}
}
