package com.torrinor.cloud;

import android.content.Context;

public class CopyCloud$Downloader extends CopyCloud$FileTransfer {
    public CopyCloud$Downloader(Context context) {
        super(context);
    }
    @Override
    public int getType() {
        // download transfer type
        return 0;
    }
}
