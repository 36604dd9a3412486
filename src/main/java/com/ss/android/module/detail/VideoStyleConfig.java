/*
 * Decides whether the new video detail style is on, caching the choice in a static field.
 */
package com.ss.android.module.detail;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.util.DebugPreferences;

public class VideoStyleConfig {
    private static int switchStyle = -1;
    public static boolean isNewVideoStyle() {
        // A debug preference wins over AppSettings. When both give -1 the cache stays unset, so
        // the next call reads them again. E.g. debug -1 and settings 1 gives true and caches 1.
        if (switchStyle == -1) {
            switchStyle = DebugPreferences.getInstance().getInt("video_detail_change_style",-1);
        }
        if (switchStyle == -1) {
            switchStyle = AppSettings.getInstance().detailChangeStyle.getValue();
        }
        return switchStyle == 1;
    }

    /** Same as isNewVideoStyle. */
    public static boolean isEnabled() {
        return isNewVideoStyle();
    }
}
