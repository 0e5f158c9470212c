package com.torrinor.util;

import java.io.ByteArrayOutputStream;

public class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

	public ExposedByteArrayOutputStream(int capacity) {
		super(capacity);
	}
	
	/**
	 * Returns the internal buffer without copying; it may be longer than {@link #size()}.
	 */
	@Override
	public synchronized byte[] toByteArray() {
		return buf;
	}
}
