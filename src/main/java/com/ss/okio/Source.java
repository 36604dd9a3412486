package com.ss.okio;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

import okhttp3.internal.http2.StreamResetException;
import okio.Buffer;
import okio.Timeout;

/**
 * 用于读
 * Source把数据读到本地，然后返回值告诉外部自己读取了多少
 */
public interface Source extends Closeable {

    /**
     * 从这个源中读取不超过byteCount个字节到sink，返回读取的字节数
     */
    long read(Buffer sink, long byteCount)
            throws EOFException, InterruptedIOException, ProtocolException, StreamResetException;

    /**
     * 返回这个源的超时时间
     */
    Timeout timeout();

    /**
     * 关闭源并释放资源
     */
    @Override void close() throws IOException;
}
