/*
 * Expands a transfer request carried in an Intent into single-file transfers and stores them in
 * one batch. The constructor copies parallel lists of paths, names, cloud paths and revisions from
 * the intent extras. prepareTransfers then replaces directories with the files inside them, by
 * listing cloud objects for downloads or walking local storage for uploads. It then compacts the
 * lists and builds one Transfer per remaining index.
 */
package com.torrinor.services.transfers;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torrinor.application.CopyApplication;
import com.torrinor.cloud.CloudApi;
import com.torrinor.database.FileDatabase;
import com.torrinor.models.Transfer;
import com.torrinor.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class NewTransfersTask extends TransferPrepRunnable {
	private static final String LOG_TAG = "TransferPreparationRunnable";
	private final int mType;
	private final int mFlags;
	private ArrayList<String> mPaths;
	private ArrayList<String> mCloudPaths;
	private ArrayList<String> mFileNames;
	private String[] mRevisions;
	private String mRemovePath;
	private String mDestPath;
	/**
	 * Reads every extra here. The paths and file-names lists must be present because their sizes
	 * are compared, and a missing type extra leaves mType at -1.
	 */
	public NewTransfersTask(TransferService service, Intent intent,int delay) {
		super(service,delay);
		
		
		mPaths = intent.getStringArrayListExtra("com.torrinor.intent.transfers.extra.PATHS");
		mCloudPaths = intent.getStringArrayListExtra("com.torrinor.intent.transfers.extra.CLOUD_PATHS");
		mFileNames = intent.getStringArrayListExtra("com.torrinor.intent.transfers.extra.FILE_NAMES");
		mRevisions = intent.getStringArrayExtra("com.torrinor.intent.transfers.extra.REVISIONS");
		mRemovePath = intent.getStringExtra("com.torrinor.intent.transfers.extra.REMOVE_PATH");
		mDestPath = intent.getStringExtra("com.torrinor.intent.transfers.extra.DESTINATION_PATH");
		mFlags = intent.getIntExtra("com.torrinor.intents.transfers.extra.FLAGS", 0);
		mType = intent.getIntExtra("com.torrinor.intent.transfers.extra.TYPE", -1);

		// Entries are matched by index across the lists, so lists of different lengths are
		// rejected before any work starts.
		if (mPaths.size() != mFileNames.size()) {
			throw new IllegalStateException(
					"Transfer path and filename arrays must be of same size");
		}
	}

	@Override
	public boolean prepareTransfers() {
		boolean success = true;
		Context context = getContext();
		FileDatabase database;
		try {
			database = new FileDatabase(context);
			if (mType == Transfer.TYPE_DOWNLOAD) {
			
				// we need to separate out the directories, and add all the
				// files within it one by one
				int length = mPaths.size();
				for (int i = 0; i < length; ++i) {
					String cloudPath = mPaths.get(i);

							// An entry whose database type is not 2 is treated as a directory. It
							// is removed and its files are appended to the lists, so i and length
							// step back to recheck the shifted slot and stop before the appended
							// files.
							if(database.FindFileByPath(cloudPath).mType != 2){
						
							mFileNames.remove(i);
							mPaths.remove(cloudPath);
							recurseCloudDir(cloudPath);
							--i;
							--length;
						}
					
				}

			} else {
				
				int length = mPaths.size();
				for (int i = 0; i < length; ++i) {

					File file = new File(mPaths.get(i));

					if (file.isDirectory()) {

						File[] fileList = file.listFiles();
						int nChildren = fileList == null ? 0 : fileList.length;
						// A non-empty directory is blanked to null rather than removed, which
						// keeps indices aligned during this loop. An empty directory stays in the
						// list.
						if (nChildren > 0) {
							if (mCloudPaths != null)
								mCloudPaths.set(i, null);
							mFileNames.set(i, null);
							mPaths.set(i, null);
						}

						// Its files are gathered only when the database has no entry with a
						// positive id at the destination path plus the directory name.
						if (database.FindFileByPath(FileUtil.AppendPath(mDestPath, file.getName())).mId <= 0L) {
							recurseFileDir(file.listFiles());
							
						}
					}
				}
			}

			// remove the entries cleared for directories above
			int len = mPaths.size();
			// Drops the nulled slots from every list at the same index, stepping i back so the
			// element shifted into slot i is checked.
			for (int i = 0; i < len; ++i) {
				if (mPaths.get(i) == null) {
					mPaths.remove(i);
					mFileNames.remove(i);

					if (mCloudPaths != null)
						mCloudPaths.remove(i);
					--i;
					--len;
				}
			}

			// build all transfers first, then add them in one batch
			Transfer[] transfers = new Transfer[mPaths.size()];
			for (int i = 0; i < transfers.length; ++i) {
				String path = mPaths.get(i);

				if (path == null)
					continue;

				// update the destination path
				String destPath = mDestPath;

				// Downloads keep the relative folder by stripping mRemovePath from the source
				// path. Uploads append the folder part of the matching cloud path.
				if (mType == Transfer.TYPE_DOWNLOAD) {
					if (mRemovePath != null) {
						destPath = FileUtil.AppendPath(destPath,
								FileUtil.RemoveLeadingPath(mRemovePath, path));
					}
				} else {
					if (mCloudPaths != null) {
						destPath = FileUtil.AppendPath(destPath,
								FileUtil.RemoveFileFromPath(mCloudPaths.get(i)));
					}
				}

				if (mRevisions == null) {
					transfers[i] = new Transfer(path, destPath, mType,
							mFileNames.get(i));
				} else {
					transfers[i] = new Transfer(path, destPath, mType,
							mFileNames.get(i), mRevisions[i]);
				}

				if (mFlags != 0) {
					transfers[i].setFlags(mFlags);
				}
			}

			getDbHelper().bulkAddTransfer(transfers);
		} catch (Exception e) {
			
			e.printStackTrace();
			if (CopyApplication.isDebug()) {
				Toast.makeText(context, "Error preparing transfers",
						Toast.LENGTH_LONG).show();
			}
			success = false;;

		}
		return success;

	}

	// called if the directory to be downloaded is in the cloud; adds its files.
	private void recurseCloudDir(String path) throws Exception {
		CloudApi CApi = new CloudApi();
		CloudApi.ListObjectsReply objectsReply = new CloudApi.ListObjectsReply();
		CloudApi.ListObjectsReply Child_Object = objectsReply;
		// Pages through the listing, feeding the previous reply's cursor and completed values back
		// in until moreToGo is false. Type 2 children are added as files, and the others, except
		// the listed object itself, are walked recursively.
		do {
			Child_Object = CApi.listObjects(path, false,
					Child_Object.cursor, 0, Child_Object.completed, false, true);

			for (int i = 0, l = Child_Object.children.size(); i < l; ++i) {
				if (Child_Object.children.get(i).mType == 2) {
					mPaths.add(Child_Object.children.get(i).mPath);
					mFileNames.add(Child_Object.children.get(i).mName);
				} else if (Child_Object.children.get(i) != Child_Object.object) {
					recurseCloudDir(Child_Object.children.get(i).mPath);
				}
			}
		} while (Child_Object.moreToGo);
	
	}


	// called if the directory to be uploaded is from the phone storage.
	private void recurseFileDir(File[] files) {

		if (files == null)
			return;
		for (File file : files) {
			
			if (file.isDirectory()) {
				// A subdirectory also named directly in the request is dropped from the lists, so
				// its contents arrive only through the recursive call.
				if (mPaths.indexOf(file.getPath()) >= 0) {
					String path = file.getPath();
					int index = mPaths.indexOf(path);

					if (mCloudPaths != null)
						mCloudPaths.remove(index);
					mFileNames.remove(index);
					mPaths.remove(path);

				}

				recurseFileDir(file.listFiles());

			} else {
				mPaths.add(file.getPath());
				if (mCloudPaths != null)
					mCloudPaths.add(FileUtil.RemoveLeadingPathSep(FileUtil.RemoveLeadingPath(mRemovePath, file.getPath())));
				mFileNames.add(FileUtil.GetFileFromPath(file.getPath()));
			}
			

		}

	}
}
