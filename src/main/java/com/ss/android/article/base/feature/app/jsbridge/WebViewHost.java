/*
 * Declares what a page's script can ask of its native screen, one method per request; the last
 * three have empty defaults so a screen can ignore them. SearchTipCallback is an adapter: it
 * implements all the abstract request methods by forwarding each to a narrower hook with an empty
 * body, so a subclass overrides only the hooks it needs. Requests with no hook (stay tab, back
 * button style, op button) are dropped.
 */
package com.ss.android.article.base.feature.app.jsbridge;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The native screen around a web page: what the page's script asks it to do.
 */
public interface WebViewHost {
    void onDomReady(WebView webView);

    void onPageData(JSONObject data);

    void search(String keyword, String type, JSONObject params);

    void setTitleShadowVisible(boolean visible);

    void setLastSearchStayTab(String tabName);

    void setPanelHeight(int height);

    void setBackButtonStyle(int style);

    void setOpButtonVisible(String key, int visible);

    void showRefreshTip(String tip);

    void showSharePanel(long groupId, String type);

    void takePicture(String callbackId, JSONObject params);

    void uploadPicture(String callbackId, JSONObject params);

    void takeVideo(String callbackId, JSONObject params);

    void uploadVideo(String callbackId, JSONObject params);

    /** An event the page sent; screens that do not follow page events ignore it. */
    default void onJsEvent(String eventId, String eventName, JSONObject data) {
    }

    /** The page became visible (true) or hidden. */
    default void onVisibilityChanged(boolean visible) {
    }

    /** The page's title changed. */
    default void onTitleChanged(String title) {
    }

    /**
     * Turns the page's requests into the handler calls a screen overrides; requests a screen does
     * not handle are ignored.
     */
    abstract class SearchTipCallback implements WebViewHost {

        public void onWebViewReady(WebView webView) {
        }

        public void onHeightChanged(int height) {
        }

        public void onShadowVisibilityChanged(boolean visible) {
        }

        public void onTipClicked(String tip, String media, JSONObject tipsJson) {
        }

        public void onKeywordChanged(String keyword) {
        }

        public void showSearchTip(String tip, int type) {
        }

        public void onArticleSelected(long groupId, String extraInfo) {
        }

        /**
         * Overrides the interface default with another empty body; onPageData routes into it, so a
         * subclass that overrides it receives all non-null page data.
         */
        @Override
        public void onJsEvent(String eventId, String eventName, JSONObject data) {
        }

        public void onPickImage(String requestName, JSONObject params) {
        }

        public void onUploadImage(String requestName, JSONObject params) {
        }

        public void onRecordVideo(String requestName, JSONObject params) {
        }

        public void onUploadVideo(String requestName, JSONObject params) {
        }

        @Override
        public void onDomReady(WebView webView) {
            onWebViewReady(webView);
        }

        @Override
        public void onPageData(JSONObject data) {
            // Null data is dropped with no event. optString gives an empty string for a missing
            // event_id or event_name, so the whole object is still passed on with blank ids.
            if (data != null) {
                onJsEvent(data.optString("event_id"), data.optString("event_name"), data);
            }
        }

        @Override
        public void search(String keyword, String type, JSONObject params) {
            // The keyword hook runs first; then the tip hook gets the same keyword, with the
            // search type in its media slot and the raw params.
            onKeywordChanged(keyword);
            onTipClicked(keyword, type, params);
        }

        @Override
        public void setTitleShadowVisible(boolean visible) {
            onShadowVisibilityChanged(visible);
        }

        /**
         * Not forwarded, so a screen built on this adapter never learns the stay tab; the same
         * holds for the back button style and the op button below.
         */
        @Override
        public void setLastSearchStayTab(String tabName) {
        }

        @Override
        public void setPanelHeight(int height) {
            onHeightChanged(height);
        }

        @Override
        public void setBackButtonStyle(int style) {
        }

        @Override
        public void setOpButtonVisible(String key, int visible) {
        }

        @Override
        public void showRefreshTip(String tip) {
            // Refresh tips always reach showSearchTip with type 0.
            showSearchTip(tip, 0);
        }

        @Override
        public void showSharePanel(long groupId, String type) {
            // The share request's type string reaches the hook as extraInfo, next to the group id.
            onArticleSelected(groupId, type);
        }

        @Override
        public void takePicture(String callbackId, JSONObject params) {
            // The callbackId is passed on as the request name, and a subclass needs it to answer
            // the page; the upload and video requests below do the same.
            onPickImage(callbackId, params);
        }

        @Override
        public void uploadPicture(String callbackId, JSONObject params) {
            onUploadImage(callbackId, params);
        }

        @Override
        public void takeVideo(String callbackId, JSONObject params) {
            onRecordVideo(callbackId, params);
        }

        @Override
        public void uploadVideo(String callbackId, JSONObject params) {
            onUploadVideo(callbackId, params);
        }
    }
}
