package com.torrinor.cloud;

import android.content.Context;
import android.content.Intent;

import com.torrinor.services.transfers.TransferService;
import com.torrinor.util.FileUtil;

import java.util.ArrayList;

public abstract class CopyCloud$FileTransfer {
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


        public CopyCloud$FileTransfer(Context context) {
            mContext		= context;
            mType			= getType();

            mPaths			= null;
            mCloudPaths 	= null;
            mFileNames		= null;
            mRevisions		= null;
            mRemovePath		= null;
            mDestinationPath = null;
            mFlags			= 0;
        }

        public CopyCloud$FileTransfer setPaths(ArrayList<String> paths) {
            mPaths = paths;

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

        public CopyCloud$FileTransfer setCloudPaths(ArrayList<String> paths) {
            mCloudPaths = paths;
            return this;
        }

        public ArrayList<String> getCloudPaths() {
            return mCloudPaths;
        }

        public CopyCloud$FileTransfer setRevisions(String[] revisions) {
            mRevisions = revisions;
            return this;
        }

        public String[] getRevisions() {
            return mRevisions;
        }

        //Sets the leading part of the local paths that is stripped off when building the cloud paths
        //for uploads, so that the entire local path is not uploaded.
        public CopyCloud$FileTransfer setRemovePath(String removePath) {
            mRemovePath = removePath;
            return this;
        }

        public String getRemovePath() {
            return mRemovePath;
        }

        public CopyCloud$FileTransfer setDestinationPath(String destinationPath) {
            mDestinationPath = destinationPath;
            return this;
        }

        public String getDestinationPath() {
            return mDestinationPath;
        }

        public CopyCloud$FileTransfer setFlags(int flags) {
            mFlags = flags;
            return this;
        }

        public int getFlags() {
            return mFlags;
        }

        public abstract int getType();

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
