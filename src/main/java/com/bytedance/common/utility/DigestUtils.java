/*
 * Computes MD5 digests of byte arrays, UTF-8 strings and file contents and renders them as
 * lower-case hex through encodeBytes. Each call gets a fresh MessageDigest from md5(), so no
 * digest state is shared between threads. Null input gives null, as does a missing, non-regular or
 * unreadable file. fileMd5 and digest only forward.
 */
package com.bytedance.common.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex. */
public class DigestUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Turns the checked NoSuchAlgorithmException into an unchecked one, so callers need no try
     * block.
     */
    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodeBytes(byte[] data, int offset, int len) {
        // An invalid range or a zero length gives "" rather than null.
        if (data == null || offset < 0 || len <= 0 || offset + len > data.length) {
            return "";
        }
        char[] out = new char[len * 2];
        for (int i = 0; i < len; i++) {
            // The mask undoes sign extension. Example: byte 0xAF is -81; masked it is 175, 175 >>>
            // 4 = 10 gives 'a' and 175 & 0x0f = 15 gives 'f', so the output is "af".
            int b = data[offset + i] & 0xff;
            out[i * 2] = HEX[b >>> 4];
            out[i * 2 + 1] = HEX[b & 0x0f];
        }
        return new String(out);
    }

    public static String md5Hex(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] d = md5().digest(data);
        return encodeBytes(d, 0, d.length);
    }

    public static String md5Hex(String s) {
        // Strings are hashed as UTF-8, so the same text gives the same digest on every platform.
        return s == null ? null : md5Hex(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Digest of a file's content, or null when it can't be read. */
    public static String md5Hex(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest md = md5();
        try (InputStream in = new FileInputStream(file)) {
            // Reads in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        } catch (IOException e) {
            // A read failure returns null; try-with-resources still closes the stream.
            return null;
        }
        byte[] d = md.digest();
        return encodeBytes(d, 0, d.length);
    }

    public static String fileMd5(File file) {
        return md5Hex(file);
    }

    public static String digest(String s) {
        return md5Hex(s);
    }
}
