/*
 * Implements a growable char array where `length` marks the used prefix. The append methods write
 * past `length` and call expand when the array is full. substring, substringTrimmed and toString
 * build Strings from that used prefix, and the substring methods reject indexes outside 0..length.
 * clear only resets `length`, so the array keeps its capacity for reuse.
 */
package com.ss.android.http.legacy.util;

import com.ss.android.http.legacy.protocol.WhitespaceChecker;

public final class CharArrayBuffer {
    private char[] buffer;
    private int    length;

    public CharArrayBuffer(int capacity) {
        super();
        if (capacity < 0) {
            throw new IllegalArgumentException("Buffer capacity may not be negative");
        }
        buffer = new char[capacity];
    }

    private void expand(int newLen) {
        // Growth at least doubles the array, so repeated appends cost amortized constant time. For
        // example, capacity 4 holding 4 chars plus a 10-char append gives newLen 14, and max(8,
        // 14) = 14.
        char newBuffer[] = new char[Math.max(buffer.length << 1, newLen)];
        // Only the used prefix is copied; slots beyond `length` carry no meaning.
        System.arraycopy(buffer, 0, newBuffer, 0, length);
        this.buffer = newBuffer;
    }

    public void append(String str) {
        if (str == null) {
            // A null string is appended as the four characters "null", matching StringBuilder.
            str = "null";
        }
        int strLen = str.length();
        int newLen = this.length + strLen;
        if (newLen > buffer.length) {
            expand(newLen);
        }
        str.getChars(0, strLen, buffer, this.length);
        this.length = newLen;
    }

    public void append(char ch) {
        int newLen = this.length + 1;
        if (newLen > buffer.length) {
            expand(newLen);
        }
        buffer[this.length] = ch;
        this.length = newLen;
    }

    public void append(Object obj) {
        append(String.valueOf(obj));
    }

    public void clear() {
        this.length = 0;
    }

    public char charAt(int i) {
        return buffer[i];
    }

    public void ensureCapacity(int required) {
        // `required` counts extra chars beyond the current length. With capacity 16 and length 10,
        // required 6 returns at once, while required 7 expands to max(32, 17) = 32.
        if (required <= this.buffer.length - this.length) {
            return;
        }
        expand(this.length + required);
    }

    public String substring(int beginIndex, int endIndex) {
        if (beginIndex < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (endIndex > this.length) {
            throw new IndexOutOfBoundsException();
        }
        if (beginIndex > endIndex) {
            throw new IndexOutOfBoundsException();
        }
        return new String(this.buffer, beginIndex, endIndex - beginIndex);
    }

    public String substringTrimmed(int beginIndex, int endIndex) {
        if (beginIndex < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (endIndex > this.length) {
            throw new IndexOutOfBoundsException();
        }
        if (beginIndex > endIndex) {
            throw new IndexOutOfBoundsException();
        }
        // Both loops narrow the range past whitespace as judged by WhitespaceChecker. For example,
        // "  ab " over 0..5 becomes "ab", and an all-whitespace range becomes "".
        for (; beginIndex < endIndex && WhitespaceChecker.isWhitespace(this.buffer[beginIndex]); ++beginIndex) {
        }
        for (; endIndex > beginIndex && WhitespaceChecker.isWhitespace(this.buffer[endIndex - 1]); --endIndex) {
        }
        return new String(this.buffer, beginIndex, endIndex - beginIndex);
    }

    @Override
    public String toString() {
        return new String(this.buffer, 0, this.length);
    }
}
