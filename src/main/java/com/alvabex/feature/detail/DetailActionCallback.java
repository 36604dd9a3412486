/*
 * Handles actions raised by the video detail info view: link taps, share, commodity selection, the
 * detail ad click and the close action. Link taps send http URLs to BrowserUtils.openBrowser;
 * other URLs with a keyword query open SearchActivity carrying the current item's ids, and the
 * rest go to the default URL opener. The ad click logs an event and shows the float window; the
 * close action opens a danmaku list dialog sized from the current video.
 */
package com.alvabex.feature.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.detail.info.VideoDetailInfoView;
import com.alvabex.feature.detail.view.DanmakuListDialog;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.search.SearchActivity;
import com.ss.android.article.base.utils.BrowserUtils;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.ArticleDetailInfo;
import com.ss.android.newmedia.util.DownloadUtils;

class DetailActionCallback implements VideoDetailInfoView.InfoActionListener {
    final VideoDetailContentView fragment;

    DetailActionCallback(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkClick(String url) {
        // Null or empty URLs are ignored without logging anything.
        if (!TextUtils.isEmpty(url)) {
            final Activity activity = fragment.getActivity();
            EventTracker.onEvent(activity, "video", "detail_abstract_click");
            if (TtUtils.isHttpUrl(url)) {
                BrowserUtils.openBrowser(activity, url, true);
            } else {
                final Uri uri = Uri.parse(url);
                // getQueryParameter throws on opaque URIs such as mailto:, so the lookups and
                // activity launches sit in a try whose failures are dropped and the tap simply
                // does nothing.
                try {
                    String keyword = uri.getQueryParameter("keyword");
                    if (!StringUtils.isEmpty(keyword)) {
                        // Logs the click together with the keyword before the search screen is
                        // launched.
                        EventTracker.onEventWithExtra(activity, "video", "detail_abstract_click", 0,
                                0, EventParamsBuilder.buildSingle("click_keyword", keyword));
                        Intent intent = new Intent(activity, SearchActivity.class);
                        intent.putExtra("keyword", keyword);
                        intent.putExtra("from",
                                "video");
                        intent.putExtra("enter_from", "detail_label");
                        SpipeItem spipeItem = fragment.getCurrentItem();
                        // Without a current item the group id, item id and aggregation type all
                        // default to 0.
                        long groupId = 0;
                        long itemId = 0;
                        int aggrType = 0;
                        if (spipeItem != null) {
                            groupId = spipeItem.mGroupId;
                            itemId = spipeItem.mItemId;
                            aggrType = spipeItem.mAggrType;
                        }
                        intent.putExtra("group_id", groupId);
                        intent.putExtra("item_id", itemId);
                        intent.putExtra("aggr_type", aggrType);
                        activity.startActivity(intent);
                    } else {
                        // Without a keyword the groupid query parameter is logged instead; it may
                        // be null when the URL lacks it.
                        EventTracker.onEventWithExtra(activity, "video", "detail_abstract_click", 0,
                                0, EventParamsBuilder.buildSingle("click_groupid", uri.getQueryParameter("groupid")));
                        DownloadUtils.openUrlDefault(activity, url);
                    }
                } catch (Exception e) {
                    // just catch it
                }
            }
        }
    }

    @Override
    public void onShareClick(View anchor) {
        // Sharing here only cancels pending autoplay through the coordinator; this method opens no
        // dialog itself.
        fragment.getAutoPlayCoordinator().cancelAutoPlay();
    }

    @Override
    public void onCommoditySelected(int index) {
        // Opens the action dialog in detail-share mode, passing the chosen index straight through.
        fragment.showActionDialogAt(VideoActionDialog.DisplayMode.DETAIL_SHARE, index);
    }

    @Override
    public void onDetailClick() {
        // Does nothing without a float window; otherwise logs the ad click with adId, groupId and
        // downloadAppExtra, sends a landing-page event only when extend link data exists, then
        // shows the window.
        if (fragment.floatWindow != null) {
            ArticleDetailInfo detailInfo = fragment.getCurrentArticleInfo();
            AppLogger.onEvent(fragment.mContext, "detail_ad", "ad_click",
                    fragment.adId, fragment.groupId,
                    EventParamsBuilder.build(fragment.downloadAppExtra));
            if (detailInfo != null && detailInfo.videoExtendLink != null) {
                fragment.floatWindow.sendAdEvent("click_landingpage", detailInfo.videoExtendLink.extendId);
            }
            fragment.floatWindow.showInRoot();
        }
    }

    @Override
    public void onCloseClick() {
        // Requires a bound article and a positive item id. The length passed is (mVideoDuration +
        // 1) * 1000, e.g. 59 gives 60000; the media controller is passed only when a video
        // controller exists, else null.
        if (fragment.article != null && fragment.itemId > 0) {
            new DanmakuListDialog(fragment.mContext, fragment.getActivity(),
                    fragment.getFloatDialogHeight(),
                    fragment.groupId, fragment.itemId,
                    (fragment.article.mVideoDuration + 1) * 1000,
                    fragment.article.mDanmakuCount,
                    fragment.videoController != null ? fragment.videoController.getMediaController() : null)
                    .attachAndShow();
        }
    }
}
