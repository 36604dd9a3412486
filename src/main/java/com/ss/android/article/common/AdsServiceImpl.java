/*
 * Implements ShareService by passing each call to static helpers. Image lists go to the thumbnail
 * preview activity. Download starts, sharing and intent building go to AdsAppActivity. Event
 * reports go to the JS bridge, and support is read from a global settings flag.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.module.container.provider.CachedServiceCreator;
import com.bytedance.module.container.provider.ServiceCreator;
import com.ss.android.article.base.app.GlobalSettings;
import com.ss.android.article.base.feature.app.jsbridge.BaseJsBridge;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.feature.ShareService;
import com.ss.android.image.Image;
import com.ss.android.newmedia.event.EventData;

import java.util.List;

public class AdsServiceImpl implements ShareService {
    public static ServiceCreator<ShareService> createServiceProvider() {
        return new CachedServiceCreator<>(new AdsServiceFactory());
    }

    @Override
    public void showImageList(Context context, List imageList, int position, String from) {
        // Opens the preview only for a non-empty list whose first element is an Image; only that
        // first element is checked, and any other list is ignored without notice.
        if (imageList != null && !imageList.isEmpty() && imageList.get(0) instanceof Image) {
            ThumbPreviewActivity.startWithList(context, imageList, position, from);
        }
    }

    @Override
    public boolean startDownload(Context context, String url, String name, String md5, long id, int flag) {
        return AdsAppActivity.openUrlWithOptions(context, url, name, md5, id, flag);
    }

    @Override
    public void shareContent(Context context, String title, String content, String imageUrl, String targetUrl, long groupId, String from, String message, int itemType) {
        AdsAppActivity.openBrowser(context, title, content, imageUrl, targetUrl, groupId, from, message, itemType);
    }

    @Override
    public Intent buildIntent(Context context, Uri uri) {
        return AdsAppActivity.buildBrowserIntent(context, uri);
    }

    @Override
    public void reportEvent(String category, EventData eventData, String preLabName) {
        BaseJsBridge.reportEvent(category, eventData, preLabName);
    }

    @Override
    public boolean isSupported() {
        // Reads GlobalSettings.enabled on each call, so a change to that flag takes effect without
        // rebuilding the service.
        return GlobalSettings.enabled;
    }

}
