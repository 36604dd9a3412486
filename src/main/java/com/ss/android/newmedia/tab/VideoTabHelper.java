package com.ss.android.newmedia.tab;

import com.bytedance.common.utility.Logger;

/**
 * Notes the start of each video tab query in the debug log.
 */
public class VideoTabHelper {
    public static void onQueryStart() {
        if (Logger.debug()) {
            Logger.d("VideoTabHelper", "video tab query start at " + System.currentTimeMillis());
        }
    }
}
