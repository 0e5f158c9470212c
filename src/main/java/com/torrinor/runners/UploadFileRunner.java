/*
 * Uploads one local file or content URI to a cloud folder, sending only the parts the cloud lacks,
 * then registers the file and stores the cloud's record in the local database. A content URI is
 * first copied into the cache directory, and that copy is deleted afterwards. A directory only
 * gets a matching cloud folder. Progress goes to the given listener and estimator, and the final
 * register and check are skipped once the run is cancelled.
 */
package com.torrinor.runners;

import android.content.Context;
import android.net.Uri;

import com.torrinor.application.CopyApplication;
import com.torrinor.cloud.CloudApi;
import com.torrinor.cloud.CloudApi.ListObjectsReply;
import com.torrinor.cloud.CloudApi.TransferStatusListener;
import com.torrinor.database.FileDatabase;
import com.torrinor.models.MetaItem;
import com.torrinor.models.Part;
import com.torrinor.models.Transfer;
import com.torrinor.models.UpdateObject;
import com.torrinor.util.FileUtil;
import com.torrinor.util.LowPassBitrateEstimator;
import com.torrinor.util.PartUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class UploadFileRunner extends Runner {

	private Transfer mTransfer;
	private TransferStatusListener mListener;
	private LowPassBitrateEstimator mEstimator;

	public UploadFileRunner(Context context, Transfer transfer,
			TransferStatusListener listener, LowPassBitrateEstimator estimator) {
		super(context);
		this.mTransfer = transfer;
		this.mListener = listener;
		this.mEstimator = estimator;
	}

	@Override
	public void RunInternal() throws Exception {

		File f = null;
		FileOutputStream out = null;
		InputStream input = null;

		boolean deleteTempFile = false;

		// Content URIs are first copied into a temporary file in the cache directory
		if (mTransfer.getPath().startsWith("content://")) {
			Uri uri = Uri.parse(mTransfer.getPath());
			String name = mTransfer.getName();
			File cacheDir = mContext.get().getCacheDir();
			f = new File(cacheDir, name);
			String cachePath = cacheDir.getCanonicalPath();
			// Rejects a name that resolves outside the cache directory, such as one containing
			// "../", before any bytes are written.
			if (!f.getCanonicalPath().startsWith(cachePath + File.separator)) {
				throw new Exception("Invalid file name: " + name);
			}
			input = mContext.get().getContentResolver().openInputStream(uri);
			if (input == null) {
				throw new FileNotFoundException(uri.toString());
			}
			out = new FileOutputStream(f);

			byte[] buf = new byte[8192];
			int len;
			try {
				while ((len = input.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				input.close();
				out.close();
			}
			deleteTempFile = true;
		} else {
			f = new File(mTransfer.getPath());
			deleteTempFile = false;
		}

		if (f.isDirectory()) {
			CloudApi api = new CloudApi();
			api.createFolder(FileUtil.AppendPath(mTransfer.getDestionationPath(), FileUtil.GetFileFromPath(mTransfer.getPath())));
			return;
		}

		RandomAccessFile rf = null;

		try {
			rf = new RandomAccessFile(f, "r");
			PartUtil pu = new PartUtil();
			CloudApi api = new CloudApi();
			FileDatabase db = new FileDatabase(mContext.get());
			String destinationPath = mTransfer.getDestionationPath();
			com.torrinor.models.File folderFile = db.FindFileByPath(destinationPath);
			// An mId of 0 means the destination folder has no stored record: it is created in the
			// cloud, listed with a limit of 1 using a fresh reply's default cursor and flags, and
			// stored, then read back so folderFile holds the database's row.
			if (folderFile.mId == 0) {
				api.createFolder(destinationPath);
				CloudApi.ListObjectsReply fakeReply = new ListObjectsReply();
				ListObjectsReply folderReply = api.listObjects(destinationPath, false,
						fakeReply.cursor, 1, fakeReply.completed, false, true);
				folderFile = folderReply.object;
				if (folderFile == null) {
					folderFile = folderReply.children.get(0);
				}
				db.AddFile(folderFile);
				folderFile = db.FindFileByPath(destinationPath);
			}
			ArrayList<Part> parts = pu.getAllPartsFromFile(rf);
			ArrayList<Part> neededParts = new ArrayList<Part>();

			// Ask the cloud which parts it still needs, in batches
			int limit = 50;
			// Batches of 50: with 120 parts the sublists run 0 to 50, 50 to 100 and 100 to 120,
			// the last end clamped to the list size.
			for (int i = 0; i < parts.size(); i += limit) {
				neededParts.addAll(api.getNeededPartsMetaData(parts.subList(i,
						i + limit >= parts.size() ? parts.size() : i + limit)));
			}

			mListener.onSizeKnown(parts.size());
			// Parts the cloud already holds; with 120 parts and 30 needed this is 90, passed to
			// sendParts along with the folder's share id.
			int transferedParts = parts.size() - neededParts.size();
			if (neededParts.size() > 0) {
				api.sendParts(neededParts, rf, folderFile.mShareId, mListener,
						this, mEstimator, transferedParts);
			}

			String path = FileUtil.AppendPath(folderFile.mPath, f.getName());
			MetaItem item = new MetaItem();
			item.setAction("create");
			item.setObject_type("file");
			// The full part list goes in, including parts the cloud already held, together with
			// the length read from the file.
			item.setParts(parts);
			item.setPath(path);
			item.setSize(rf.length());
			ArrayList<MetaItem> items = new ArrayList<MetaItem>(1);
			items.add(item);
			UpdateObject updateObject = new UpdateObject(items);

			if (!IsCancelled()) {

				api.createFiles(updateObject);

				CloudApi.ListObjectsReply fakeReply = new ListObjectsReply();
				ListObjectsReply fileReply = api.listObjects(path, false,
						fakeReply.cursor, 1, fakeReply.completed, false, true);

				// An empty listing of the new path throws, so nothing is stored locally unless the
				// cloud reports the file.
				if (fileReply.children.size() == 0)	{
					
					throw new Exception("Verification from cloud of file upload failed");
				}
				
				db.AddFile(fileReply.children.get(0));
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			String errorString = null;
			// A missing file is rethrown as a plain Exception carrying a resource string, read
			// from the application context when mContext.get() returns null.
			if (mContext.get() == null) {
				errorString = CopyApplication.getContext().getString(
						2131427421);
			} else {
				errorString = mContext.get()
						.getString(2131427421);
			}
			throw new Exception(errorString);
		} finally {
			if (rf != null) {
				rf.close();
			}
			// Only the cache copy made from a content URI is deleted; a file given by path is left
			// in place.
			if (deleteTempFile)
				f.delete();
		}
	}
}
