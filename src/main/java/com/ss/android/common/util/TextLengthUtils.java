package com.ss.android.common.util;

/** Text length as displayed: a character beyond ASCII counts 2, an ASCII one 1. */
public class TextLengthUtils {

    public static int getLength(String text) {
        int length = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                length += text.charAt(i) < 128 ? 1 : 2;
            }
        }
        return length;
    }

    /** The longest prefix whose length is at most max. */
    public static String truncate(String text, int max) {
        if (text == null) {
            return null;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
            if (length > max) {
                int end = i > 0 && Character.isSurrogatePair(text.charAt(i - 1), text.charAt(i)) ? i - 1 : i;
                return text.substring(0, end);
            }
        }
        return text;
    }
}
