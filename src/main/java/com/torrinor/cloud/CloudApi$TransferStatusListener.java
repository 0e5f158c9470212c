package com.torrinor.cloud;

public interface CloudApi$TransferStatusListener {
    // UI update functions
    public void onStatusUpdate(long bytesTransfered);
    public void onSizeKnown(long totalSize);
}
