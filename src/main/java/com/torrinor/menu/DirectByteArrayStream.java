package com.torrinor.menu;

import java.io.ByteArrayOutputStream;

public class DirectByteArrayStream extends ByteArrayOutputStream {
    public DirectByteArrayStream(int size) {
        super(size);
    }

    // Returns the internal buffer itself instead of a copy.
    @Override
    public synchronized byte[] toByteArray() {
        return buf;
    }
}
