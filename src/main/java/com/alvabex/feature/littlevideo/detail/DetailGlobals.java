/*
 * Process-wide static holder for the detail page's category, entry source, ids, fullscreen flag,
 * duration, auto-play flag and source string. The ids and duration use -1 for not set. Nothing is
 * synchronized, so readers see whatever the last writer on any thread stored.
 */
package com.alvabex.feature.littlevideo.detail;

public class DetailGlobals {

    private static String category = "";
    private static String enterFrom = "";

    private static long groupId = -1;
    private static long itemId = -1;

    private static boolean fullscreen = false;
    private static long duration = -1;

    /**
     * detailSource and autoPlay are public, so they can be written without their setters.
     */
    public static String detailSource = "";
    public static boolean autoPlay = true;

    public static String getCategory() {
        return category;
    }

    public static void setCategory(String category) {
        DetailGlobals.category = category;
    }

    public static String getEnterFrom() {
        return enterFrom;
    }

    public static void setEnterFrom(String enterFrom) {
        DetailGlobals.enterFrom = enterFrom;
    }

    public static long getGroupId() {
        return groupId;
    }

    public static void setGroupId(long groupId) {
        DetailGlobals.groupId = groupId;
    }

    public static long getItemId() {
        return itemId;
    }

    public static void setItemId(long itemId) {
        DetailGlobals.itemId = itemId;
    }

    public static boolean isFullscreen() {
        return fullscreen;
    }

    public static void setFullscreen(boolean fullscreen) {
        DetailGlobals.fullscreen = fullscreen;
    }

    public static long getDuration() {
        return duration;
    }

    public static void setDuration(long duration) {
        DetailGlobals.duration = duration;
    }

    public static void setAutoPlay(boolean autoPlay) {
        DetailGlobals.autoPlay = autoPlay;
    }

    public static void setDetailSource(String detailSource) {
        DetailGlobals.detailSource = detailSource;
    }

    /**
     * Restores every field to its initial value.
     */
    public static void reset() {
        setCategory("");
        setEnterFrom("");
        setGroupId(-1);
        setItemId(-1);
        setDuration(-1);
        setAutoPlay(true);
        setFullscreen(false);
        setDetailSource("");
    }

    /**
     * Clears only the entry source and the two ids; the category, duration, flags and detail
     * source keep their values.
     */
    public static final void resetIds() {
        setEnterFrom("");
        setGroupId(-1);
        setItemId(-1);
    }
}
