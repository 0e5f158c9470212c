package com.torrinor.cloud;

import android.content.Context;

import com.torrinor.util.FileUtil;

import java.util.ArrayList;

public class CopyCloud$Uploader extends CopyCloud$FileTransfer {
    public CopyCloud$Uploader(Context context) {
        super(context);
    }

    @Override
    public int getType() {
        // upload transfer type
        return 1;
    }

    @Override
    public CopyCloud$FileTransfer setPaths(ArrayList<String> paths) {
        super.setPaths(paths);
        if (mCloudPaths == null && mRemovePath != null)
            setupCloudPaths();
        return this;
    }

    //Once both the local paths and the remove path are known, the cloud paths are built
    //by stripping the remove path off each local path.
    public CopyCloud$FileTransfer setRemovePath(String removePath) {
        super.setRemovePath(removePath);
        if (mCloudPaths == null && mPaths != null)
            setupCloudPaths();
        return this;
    }

    private void setupCloudPaths() {
        mCloudPaths = new ArrayList<String>();
        for (String s : mPaths) {
            String t = FileUtil.RemoveLeadingPath(mRemovePath, s);
            t = FileUtil.RemoveLeadingPathSep(t);
            mCloudPaths.add(t);
        }
    }
}
