/*
 * Computes how many bytes a Java string, or a char range of it, would take once encoded as UTF-8,
 * without encoding it. The whole-string overload delegates to the range version, which checks its
 * bounds and then walks the chars, adding a per-character byte count.
 */
package com.ss.okio;

public final class Utf8 {
    private Utf8() {
    }

    /**
     * 返回utf-8编码中字符串的字节
     */
    public static long size(String string) {
        return size(string, 0, string.length());
    }

    /**
     * 返回utf-8编码中子字符串的字节
     */
    public static long size(String string, int beginIndex, int endIndex) {
        if (string == null) throw new IllegalArgumentException("string == null");
        if (beginIndex < 0) {
            throw new IllegalArgumentException("beginIndex < 0: " + beginIndex);
        }
        if (endIndex < beginIndex) {
            throw new IllegalArgumentException(
                    "endIndex < beginIndex: " + endIndex + " < " + beginIndex);
        }
        if (endIndex > string.length()) {
            throw new IllegalArgumentException(
                    "endIndex > string.length: " + endIndex + " > " + string.length());
        }

        long count = 0;
        // The index is advanced inside each branch, by one char, or by two when a surrogate pair
        // is consumed together.
        for (int i = beginIndex; i < endIndex; ) {
            int c = string.charAt(i);

            if (c < 0x80) //小于7位，占1个字节
            {
                count++;
                i++;
            } else if (c < 0x800) {
                count += 2;// 大于7位小于11位，占2个字节
                i++;
            } else if (c < 0xd800 || c > 0xdfff) {
                count += 3; //大于11位小于16位，占3个字节
                i++;
            } else {
                // At the end of the range low becomes 0, so a high surrogate in the last position
                // is treated as unpaired.
                int low = i + 1 < endIndex ? string.charAt(i + 1) : 0;
                // A lone low surrogate, or a high surrogate not followed by a low one, is counted
                // as a single byte.
                if (c > 0xdbff || low < 0xdc00 || low > 0xdfff) {
                    count++;
                    i++;
                } else {
                    //c是高位代理，low是低位代理，组合成为一个CodePoint
                    count += 4;
                    // A high surrogate followed by a low one adds 4 and skips both chars.
                    i += 2;
                }
            }
        }

        return count;
    }
}
