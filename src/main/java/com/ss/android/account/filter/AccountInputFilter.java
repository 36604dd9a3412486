/*
 * Drops disallowed characters from each edit and keeps the allowed ones in order.
 */
package com.ss.android.account.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps user-name input to letters, digits, underscores and CJK characters.
 */
public class AccountInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null while every character passes; a null return tells the framework to accept the
        // source unchanged.
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean allowed = Character.isLetterOrDigit(c) || c == '_'
                    || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
            if (!allowed && kept == null) {
                // At the first rejected character this copies everything before it, and later
                // allowed characters are appended, so typing "ab-c" yields "abc".
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (allowed && kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
