package com.torrinor.streams;

import com.torrinor.cloud.CloudApi;
import com.torrinor.util.LowPassBitrateEstimator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.InputStreamEntity;

/**
 * A request body read from a stream of known length that reports the bytes it sends to a
 * listener, when there is one, and to a bitrate estimator.
 */
public class CountingInputStreamEntity extends InputStreamEntity {
	private final CloudApi.TransferStatusListener mListener;
	private final LowPassBitrateEstimator mEstimator;

	public CountingInputStreamEntity(InputStream in, long length, CloudApi.TransferStatusListener listener,
			LowPassBitrateEstimator estimator) {
		super(in, length);
		mListener = listener;
		mEstimator = estimator;
	}

	@Override
	public void writeTo(final OutputStream out) throws IOException {
		super.writeTo(new OutputStream() {
			private long mSent;

			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				mSent += len;
				if (mEstimator != null)
					mEstimator.push(len);
				if (mListener != null)
					mListener.onProgress(mSent);
			}
		});
	}
}
