/*
 * Accumulates bytes in an array of at least 16 bytes that grows when an append would overflow it.
 */
package com.bytedance.frameworks.baselib.network.http.util;

import java.util.Arrays;

/** Growable byte buffer. */
public class ByteArrayBuffer {
    private byte[] mBuf;
    private int mLen;

    public ByteArrayBuffer(int capacity) {
        mBuf = new byte[Math.max(capacity, 16)];
    }

    public void append(byte[] data, int offset, int len) {
        if (mLen + len > mBuf.length) {
            // Grows to the larger of double the size or the exact need. For example, 16 bytes
            // holding 10 plus 40 more grows to 50.
            mBuf = Arrays.copyOf(mBuf, Math.max(mBuf.length * 2, mLen + len));
        }
        System.arraycopy(data, offset, mBuf, mLen, len);
        mLen += len;
    }

    public int length() {
        return mLen;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(mBuf, mLen);
    }
}
