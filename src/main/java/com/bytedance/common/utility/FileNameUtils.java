/*
 * Makes one file name usable by replacing each forbidden or control character with an underscore.
 */
package com.bytedance.common.utility;

public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** Replaces characters that file systems reject (and control characters) with '_'. */
    public static String sanitizeFileName(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            // Example: "a/b:c" becomes "a_b_c"; anything below 0x20, such as a tab or newline,
            // also becomes '_'.
            sb.append(ch < 0x20 || "\\/:*?\"<>|".indexOf(ch) >= 0 ? '_' : ch);
        }
        // Trimmed after replacement, so a name of only spaces becomes ""; null input stays null.
        return sb.toString().trim();
    }
}
