package com.torrinor.streams;

import com.torrinor.models.Part;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * Reads the byte ranges of the given parts of a file one after the other.
 */
public class PartsInputStream extends InputStream {
	private final RandomAccessFile mFile;
	private final List<Part> mParts;
	private int mIndex;
	private long mReadInPart;

	public PartsInputStream(RandomAccessFile file, List<Part> parts) {
		mFile = file;
		mParts = parts;
	}

	@Override
	public int read() throws IOException {
		byte[] one = new byte[1];
		return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		while (mIndex < mParts.size() && mReadInPart >= mParts.get(mIndex).mSize) {
			mIndex++;
			mReadInPart = 0;
		}
		if (mIndex >= mParts.size())
			return -1;
		Part part = mParts.get(mIndex);
		mFile.seek(part.mOffset + mReadInPart);
		int read = mFile.read(buffer, offset, (int) Math.min(length, part.mSize - mReadInPart));
		if (read < 0)
			throw new IOException("File ends inside a part");
		mReadInPart += read;
		return read;
	}
}
