package com.ss.okio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

/**
 * 写数据
 */
public interface Sink extends Closeable, Flushable {
    /**
     * 将source的byteCount字节写入这个接收器。
     */
    void write(Buffer source, long byteCount);

    /**
     * 把所有缓冲数据写入它的最终目标地
     */
    @Override
    void flush() throws IOException;

    /**
     * 返回接收器的超时。
     */
    Timeout timeout();

    /**
     * 刷新此接收器并释放它持有的任何资源
     */
    @Override
    void close();
}
