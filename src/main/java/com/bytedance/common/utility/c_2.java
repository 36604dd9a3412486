package com.bytedance.common.utility;

/** Short names of DigestUtils: a = hex of bytes, b = MD5 hex of a string. */
public class c_2 extends DigestUtils {

    public static String a(byte[] data, int offset, int len) {
        return encodeBytes(data, offset, len);
    }

    public static String b(String s) {
        return md5Hex(s);
    }
}
