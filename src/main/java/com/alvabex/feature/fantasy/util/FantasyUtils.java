/*
 * Two small static helpers: an API-level check for Lollipop or newer, and extraction of the last
 * path segment of a URL.
 */
package com.alvabex.feature.fantasy.util;

import android.os.Build;
import android.text.TextUtils;

public class FantasyUtils {


    public static boolean isLollipopOrAbove() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return false;
    }

    /**
     * Returns the text after the last '/', so "a/b.png" gives "b.png". Null, empty, slash-free or
     * slash-ending input gives "".
     */
    public static String getFileName(String url){
        String fileName = "";
        if(!TextUtils.isEmpty(url)){
            int startIndex = url.lastIndexOf("/");
            if(startIndex >= 0 && startIndex + 1 < url.length()){
                fileName = url.substring(startIndex + 1);
            }
        }
        return fileName;
    }
}
