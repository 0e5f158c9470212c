package com.torrinor.cloud;

/**
 * What a transfer service answers while it runs: the progress of its transfer, and its cancelling.
 */
public interface TransferListener {
	void setProgress(int percent);

	void cancel();
}
