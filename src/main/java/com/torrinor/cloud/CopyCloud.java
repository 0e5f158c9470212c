/*
 * Collects the settings of one file transfer through chained setters and hands them to
 * TransferService as Intent extras when transfer() is called. The subclass decides the transfer
 * type: Uploader also builds the cloud paths itself from the local paths and the remove path,
 * whichever of the two is set last, while Downloader only supplies its type. All settings start as
 * null or 0 and are sent as they stand, so anything left unset reaches the service as null or 0.
 */
package com.torrinor.cloud;

import android.content.Context;
import android.content.Intent;
import com.torrinor.models.Transfer;
import com.torrinor.services.transfers.TransferService;
import com.torrinor.util.FileUtil;
import java.util.ArrayList;

public class CopyCloud {

	private CopyCloud() {
	}

	public static abstract class FileTransfer {
	    protected Context			mContext;
	    protected int				mType;

	    protected ArrayList<String>	mPaths;
	    protected ArrayList<String>	mFileNames;
	    protected String[]			mRevisions;
	    protected ArrayList<String>	mCloudPaths;

	    //Leading part of the local paths that is left out of the cloud paths.
	    protected String 			mRemovePath;

	    protected String 			mDestinationPath;

	    protected int				mFlags;


	    public FileTransfer(Context context) {
	        mContext		= context;
	        // This calls the subclass override before the subclass constructor body runs, which
	        // works only because each override returns a constant and reads no subclass state.
	        mType			= getType();

	        mPaths			= null;
	        mCloudPaths 	= null;
	        mFileNames		= null;
	        mRevisions		= null;
	        mRemovePath		= null;
	        mDestinationPath = null;
	        mFlags			= 0;
	    }

	    public FileTransfer setPaths(ArrayList<String> paths) {
	        mPaths = paths;

	        // The file names are rebuilt only for a non-empty list, one name per path in the same
	        // order; a null or empty list leaves mFileNames as it was, null on a fresh object.
	        if (mPaths != null && !mPaths.isEmpty()) {
	            mFileNames = new ArrayList<String>();
	            for (String s : mPaths) {
	                mFileNames.add(FileUtil.GetFileFromPath(s));
	            }
	        }

	        return this;
	    }

	    public ArrayList<String> getPaths() {
	        return mPaths;
	    }

	    public FileTransfer setCloudPaths(ArrayList<String> paths) {
	        mCloudPaths = paths;
	        return this;
	    }

	    public ArrayList<String> getCloudPaths() {
	        return mCloudPaths;
	    }

	    public FileTransfer setRevisions(String[] revisions) {
	        mRevisions = revisions;
	        return this;
	    }

	    public String[] getRevisions() {
	        return mRevisions;
	    }

	    //Sets the leading part of the local paths that is stripped off when building the cloud paths
	    //for uploads, so that the entire local path is not uploaded.
	    public FileTransfer setRemovePath(String removePath) {
	        mRemovePath = removePath;
	        return this;
	    }

	    public String getRemovePath() {
	        return mRemovePath;
	    }

	    public FileTransfer setDestinationPath(String destinationPath) {
	        mDestinationPath = destinationPath;
	        return this;
	    }

	    public String getDestinationPath() {
	        return mDestinationPath;
	    }

	    public FileTransfer setFlags(int flags) {
	        mFlags = flags;
	        return this;
	    }

	    public int getFlags() {
	        return mFlags;
	    }

	    public abstract int getType();

	    /**
	     * Call this after all setters, since it reads the fields at that moment; each call starts
	     * the service again with the current values.
	     */
	    public void transfer() {
	        Intent intent = new Intent(mContext, TransferService.class);
	        intent.putExtra("com.torrinor.intent.transfers.extra.PATHS", mPaths);
	        intent.putExtra("com.torrinor.intent.transfers.extra.CLOUD_PATHS", mCloudPaths);
	        intent.putExtra("com.torrinor.intent.transfers.extra.FILE_NAMES", mFileNames);
	        intent.putExtra("com.torrinor.intent.transfers.extra.REVISIONS", mRevisions);
	        intent.putExtra("com.torrinor.intent.transfers.extra.REMOVE_PATH", mRemovePath);
	        intent.putExtra("com.torrinor.intent.transfers.extra.DESTINATION_PATH", mDestinationPath);
	        intent.putExtra("com.torrinor.intents.transfers.extra.FLAGS", mFlags);
	        intent.putExtra("com.torrinor.intent.transfers.extra.TYPE", mType);

	        mContext.startService(intent);
	    }
	}

	public static class Uploader extends FileTransfer {
	    public Uploader(Context context) {
	        super(context);
	    }

	    @Override
	    public int getType() {
	        // upload transfer type
	        return Transfer.TYPE_UPLOAD;
	    }

	    @Override
	    public FileTransfer setPaths(ArrayList<String> paths) {
	        super.setPaths(paths);
	        // Cloud paths are built only if none were set explicitly and the remove path is
	        // already known; a later call with new paths does not rebuild cloud paths that already
	        // exist.
	        if (mCloudPaths == null && mRemovePath != null)
	            setupCloudPaths();
	        return this;
	    }

	    //Once both the local paths and the remove path are known, the cloud paths are built
	    //by stripping the remove path off each local path.
	    public FileTransfer setRemovePath(String removePath) {
	        super.setRemovePath(removePath);
	        if (mCloudPaths == null && mPaths != null)
	            setupCloudPaths();
	        return this;
	    }

	    /**
	     * Each result drops the remove-path prefix and then any leading separator, so the cloud
	     * paths are relative and line up index by index with mPaths.
	     */
	    private void setupCloudPaths() {
	        mCloudPaths = new ArrayList<String>();
	        for (String s : mPaths) {
	            String t = FileUtil.RemoveLeadingPath(mRemovePath, s);
	            t = FileUtil.RemoveLeadingPathSep(t);
	            mCloudPaths.add(t);
	        }
	    }
	}

	/**
	 * Adds nothing but the download type; the service gets the same extras as for an upload.
	 */
	public static class Downloader extends FileTransfer {
	    public Downloader(Context context) {
	        super(context);
	    }
	    @Override
	    public int getType() {
	        // download transfer type
	        return Transfer.TYPE_DOWNLOAD;
	    }
	}
}
