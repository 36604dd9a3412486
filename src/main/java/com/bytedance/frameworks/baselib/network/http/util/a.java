package com.bytedance.frameworks.baselib.network.http.util;

import java.util.Arrays;

/** Growable byte buffer: a(bytes, off, len) appends, b() is the length, a() the contents. */
public class a {
    private byte[] mBuf;
    private int mLen;

    public a(int capacity) {
        mBuf = new byte[Math.max(capacity, 16)];
    }

    public void a(byte[] data, int offset, int len) {
        if (mLen + len > mBuf.length) {
            mBuf = Arrays.copyOf(mBuf, Math.max(mBuf.length * 2, mLen + len));
        }
        System.arraycopy(data, offset, mBuf, mLen, len);
        mLen += len;
    }

    public int b() {
        return mLen;
    }

    public byte[] a() {
        return Arrays.copyOf(mBuf, mLen);
    }
}
