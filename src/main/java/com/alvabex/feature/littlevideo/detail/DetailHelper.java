/*
 * Static holder for detail-page launch state. parseUrlInfo reads a launch Uri's query parameters
 * into a UrlInfo and stores it as the current one, which getUrlInfo then returns to later readers.
 * The other static fields keep list type, position, mode, source, refresh flag and share dialog
 * display mode, each set through a plain setter. All of it is process-wide static state, so the
 * last write wins.
 */
package com.alvabex.feature.littlevideo.detail;

import android.net.Uri;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.littlevideo.detail.entity.UrlInfo;
import com.alvabex.feature.littlevideo.detail.share.BaseActionDialog;

public abstract class DetailHelper {

    /**
     * The last UrlInfo produced by parseUrlInfo or passed to setUrlInfo; null until one is set.
     */
    private static UrlInfo currentUrlInfo;

    public static UrlInfo getUrlInfo() {
        return currentUrlInfo;
    }

    public static void setUrlInfo(UrlInfo urlInfo) {
        currentUrlInfo = urlInfo;
    }

    /**
     * Returns null for a null uri, and in that case leaves the stored UrlInfo untouched.
     */
    public static UrlInfo parseUrlInfo(Uri uri) {
        UrlInfo urlInfo = null;

        if (uri != null) {
            urlInfo = new UrlInfo();
            // Each numeric parameter is parsed in its own try block. A missing or malformed value
            // makes the parse throw, which leaves only that field unset while the remaining
            // parameters are still read.
            try {
                long groupID = Long.parseLong(uri.getQueryParameter("group_id"));
                urlInfo.setMediaID(groupID);
            } catch (Exception e) {
                Logger.d("DetailHelper", e.getMessage().toString());
            }

            try {
                long userID = Long.parseLong(uri.getQueryParameter("user_id"));
                urlInfo.setUserID(userID);
            } catch (Exception e) {
                Logger.d("DetailHelper", e.getMessage().toString());
            }

            try {
                long cardID = Long.parseLong(uri.getQueryParameter("card_id"));
                urlInfo.setCardID(cardID);
            } catch (Exception e) {
                Logger.d("DetailHelper", e.getMessage().toString());
            }

            try {
                long cardPosition = Long.parseLong(uri.getQueryParameter("card_position"));
                urlInfo.setCardPosition(cardPosition);
            } catch (Exception e) {
                Logger.d("DetailHelper", e.getMessage().toString());
            }

            try {
                int groupSource = Integer.parseInt(uri.getQueryParameter("group_source"));
                urlInfo.setGroupSource(groupSource);
            } catch (Exception e) {
                Logger.d("DetailHelper", e.getMessage().toString());
            }

            try {
                int showAlert = Integer.parseInt(uri.getQueryParameter("network_alert"));
                // Only the value 1 turns the alert on; 0, 2 or any other number gives false.
                urlInfo.setNetworkAlert((showAlert == 1));
            } catch (Exception e) {
                Logger.d("DetailHelper", e.getMessage().toString());
            }

            try {
                int loadmore = Integer.parseInt(uri.getQueryParameter("load_more"));
                // Same rule here: load_more=1 gives true, and any other number gives false.
                urlInfo.setCanLoadmore((loadmore == 1));
            } catch (Exception e) {
                Logger.d("DetailHelper", e.getMessage().toString());
            }

            // Text parameters are copied only when present, so absent ones keep UrlInfo's
            // defaults.
            String sourceFrom = uri.getQueryParameter("source_from");
            if (sourceFrom != null) {
                urlInfo.setSourceFrom(sourceFrom);
            }

            String requestId = uri.getQueryParameter("request_id");
            if (requestId != null) {
                urlInfo.setRequestID(requestId);
            }

            String categoryName = uri.getQueryParameter("category_name");
            if (categoryName != null) {
                urlInfo.setCategoryName(categoryName);
            }

            String enterFrom = uri.getQueryParameter("enter_from");
            if (enterFrom != null) {
                urlInfo.setEnterFrom(enterFrom);
            }

            String logPb = uri.getQueryParameter("log_pb");
            if (logPb != null) {
                urlInfo.setLogPb(logPb);
            }

            String listEntrance = uri.getQueryParameter("list_entrance");
            if (listEntrance != null) {
                urlInfo.setListEntrance(listEntrance);
            }
            // Stores the parsed result as the current UrlInfo, replacing any earlier one.
            setUrlInfo(urlInfo);
        }
        return urlInfo;
    }

    /**
     * The detail activity compares its videoId with this value. While they are equal, the load
     * listener takes the first loaded media's id as the video id and replaces videoId with it.
     */
    public static long defaultGroupId = 1001;

    private static int listType = 0;
    private static int position = 0;
    private static int mode = 0;
    private static String sourceFrom;
    private static boolean needRefresh;
    /**
     * Read back through getDisplayMode; null until setDisplayMode is called.
     */
    private static BaseActionDialog.DisplayMode displayMode;

    public static void setListType(int listType) {
        DetailHelper.listType = listType;
    }

    public static void setPosition(int position) {
        DetailHelper.position = position;
    }

    public static void setMode(int mode) {
        DetailHelper.mode = mode;
    }

    public static void setSourceFrom(String source) {
        sourceFrom = source;
    }

    public static String getSourceFrom() {
        return sourceFrom;
    }

    public static BaseActionDialog.DisplayMode getDisplayMode() {
        return displayMode;
    }

    public static void setDisplayMode(BaseActionDialog.DisplayMode mode) {
        displayMode = mode;
    }

    public static void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }
}
