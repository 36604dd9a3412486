package com.ss.android.http.legacy.protocol;

public class WhitespaceChecker {

    /**
     * Space, tab, carriage return and line feed count as HTTP whitespace.
     */
    public static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
    }
}
