package com.bytedance.frameworks.baselib.network.http.parser;

import com.bytedance.frameworks.baselib.network.http.util.DownloadFileTooLargeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class ResponseParser {
    private ResponseParser() {
    }

    /**
     * Reads the whole body; a gzip content encoding is inflated. length is the declared size
     * (or below 0 when unknown) and only sizes the buffer. More than maxLength bytes throws.
     */
    public static byte[] readStream(int maxLength, InputStream in, long length, String contentEncoding)
            throws IOException {
        if (in == null) {
            return null;
        }
        if (contentEncoding != null && contentEncoding.trim().equalsIgnoreCase("gzip")) {
            in = new GZIPInputStream(in);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(length > 0 && length < 1 << 20 ? (int) length : 8192);
            byte[] buf = new byte[8192];
            int n;
            long total = 0;
            while ((n = in.read(buf)) > 0) {
                total += n;
                if (maxLength > 0 && total > maxLength) {
                    throw new DownloadFileTooLargeException("response exceeds " + maxLength + " bytes");
                }
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    /** Whether the body is in an encoded form; this client only takes plain bodies. */
    public static boolean needsDecode(String contentType) {
        return false;
    }

    /** Encoded bodies are not supported here. */
    public static void decode(byte[] data, int length) {
        throw new UnsupportedOperationException("encoded response bodies are not supported");
    }
}
