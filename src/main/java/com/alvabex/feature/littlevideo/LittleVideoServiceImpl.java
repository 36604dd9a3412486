/*
 * Implements the video module service. Fragment attach, detach and position calls are forwarded
 * only when the fragment is the module's tab fragment type. Guide and tab-view calls go to
 * LittleVideoGuide, tab lookup goes to UgcFeedParser, and list updates reuse
 * LittleVideoFeedLoader.postVideoEvent. openVideoCategory is the main path: it collects every
 * FeedItem in the list into FeedCache, builds an open URL for the tapped cell, and starts
 * LittleVideoDetailActivity with that URL and a bundle.
 */
package com.alvabex.feature.littlevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.bytedance.module.container.service.ServiceCreator;
import com.bytedance.module.container.service.ServiceCreatorWrapper;
import com.alvabex.feature.littlevideo.cache.FeedCache;
import com.alvabex.feature.littlevideo.detail.LittleVideoDetailActivity;
import com.alvabex.feature.littlevideo.detail.UgcFeedParser;
import com.alvabex.feature.littlevideo.detail.entity.FeedItem;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.entity.user.model.User;
import com.alvabex.feature.littlevideo.huoshan.HotsoonTabFragment;
import com.alvabex.feature.littlevideo.huoshan.helper.LittleVideoGuide;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.module.video2.VideoModuleService;
import com.ss.android.module.video2.VideoTab;

import java.util.ArrayList;
import java.util.List;

public class LittleVideoServiceImpl implements VideoModuleService {
    /**
     * Used by LittleVideoModuleContext; each call wraps a fresh factory.
     */
    static ServiceCreator<VideoModuleService> createFactory() {
        return new ServiceCreatorWrapper<>(new LittleVideoServiceFactory());
    }

    @Override
    public void attachVideoFragmentAt(Fragment fragment, int position) {
        // Other fragment types are ignored, and position is passed on as the sub-tab index.
        if (fragment instanceof HotsoonTabFragment) {
            ((HotsoonTabFragment) fragment).selectSubTab(position);
        }
    }

    @Override
    public void attachVideoFragment(Fragment fragment) {
        if (fragment instanceof HotsoonTabFragment) {
            ((HotsoonTabFragment) fragment).notifySubTabShown(1);
        }
    }

    @Override
    public void detachVideoFragment(Fragment fragment) {
        if (fragment instanceof HotsoonTabFragment) {
            ((HotsoonTabFragment) fragment).notifySubTabHidden(1);
        }
    }

    @Override
    public boolean isVideoEnabled() {
        // Reports the feature as enabled unconditionally.
        return true;
    }

    @Override
    public void registerVideoListener(ResultCallback<String> listener) {
        // A null listener starts no guide download.
        if (listener != null) {
            LittleVideoGuide.startGuideDownload(listener);
        }
    }

    @Override
    public View createCategoryView(ViewGroup viewGroup, View view, int markId, String labelStr) {
        return LittleVideoGuide.showGuide(viewGroup, view, markId, labelStr);
    }

    @Override
    public void setVideoTabVisible(ViewGroup viewGroup, boolean visible) {
        LittleVideoGuide.hideGuide(viewGroup, visible);
    }

    @Override
    public VideoTab getVideoTab(String categoryName) {
        return UgcFeedParser.parseFeedItem(categoryName);
    }

    @Override
    public void openVideoCategory(Context context, List<CellRef> cellList, int index, String videoTabCategory) {
        // Only an Activity context goes on, so startActivity below needs no new-task flag; a null
        // list does nothing.
        if (!(context instanceof Activity) || cellList == null) {
            return;
        }

        ArrayList<FeedItem> items = new ArrayList<>();
        // Collects the FeedItem of every cell in the list, not just the tapped one, and skips
        // cells without one; this is the list that FeedCache receives.
        for (int i = 0; i < cellList.size(); i++) {
            final CellRef cell = cellList.get(i);
            if (cell != null && cell.mLittleVideoFeedItem != null && (cell.mLittleVideoFeedItem instanceof FeedItem)) {
                items.add((FeedItem) cell.mLittleVideoFeedItem);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putLong("enter_detail_type", 4L);
        // An empty list or an out-of-range index returns without launching, even though items was
        // already built.
        if (!cellList.isEmpty() && index >= 0 && index < cellList.size()) {
            CellRef cell = cellList.get(index);
            if (cell != null) {
                bundle.putString("video_info", cell.jsonData);
            }
            // Only cells of type 49 that have raw_data can open; video_info has already been
            // written to the bundle even when this returns.
            if (cell == null || cell.cellType != 49 || cell.ugcVideoEntity == null || cell.ugcVideoEntity.raw_data == null) {
                return;
            }
            final String schema = cell.ugcVideoEntity.raw_data.detail_schema;
            String url = schema;

            // Without a detail_schema, a URL is built from the FeedItem's media; if media is null,
            // url stays empty and nothing opens.
            if (StringUtils.isEmpty(url) && cell.mLittleVideoFeedItem instanceof FeedItem) {
                FeedItem feedItem = (FeedItem) cell.mLittleVideoFeedItem;
                Media media = feedItem.getObject();
                long videoId = 0;
                long groupId = 0;
                long userId = 0;
                int groupSource = 0;

                if (media != null) {
                    videoId = media.getId();
                    groupId = media.getGroupID();
                    User user = media.getAuthor();
                    if (user != null) {
                        userId = user.getId();
                    }
                    groupSource = media.getGroupSource();
                    // Example: video 7, group 8, no author and a null category give
                    // video_id=7&group_id=8&user_id=0 and an empty category_name.
                    String category = videoTabCategory != null ? videoTabCategory : "";

                    StringBuilder schemaBuilder = new StringBuilder()
                            .append("sslocal://littlevideo?video_id=")
                            .append(videoId)
                            .append("&group_id=")
                            .append(groupId)
                            .append("&user_id=")
                            .append(userId)
                            .append("&group_source=")
                            .append(groupSource)
                            .append("&enter_from=")
                            .append(CategoryUtils.getEnterFrom(category))
                            .append("&category_name=")
                            .append(category);

                    url = schemaBuilder.toString();
                }
            }
            if (!StringUtils.isEmpty(url)) {
                // Any URL containing the text category_name gets that parameter set to
                // videoTabCategory.
                if (url.contains("category_name")) {
                    url = TtUtils.replaceQueryParam(url, "category_name", videoTabCategory);
                }
                if (!url.matches(".*[?&]category_name=.*")) {
                    UrlBuilder urlBuilder = new UrlBuilder(url);
                    urlBuilder.addParam("category_name", videoTabCategory);
                    url = urlBuilder.build();
                }
                // String.replace swaps every occurrence of the host text in the URL, not only the
                // host part, for a fixed name; a URL without a host keeps its text.
                final String host = Uri.parse(url).getHost();
                if (host != null) {
                    url = url.replace(host, "huoshanvideo");
                }
                // The collected items are stored in the shared FeedCache before the activity
                // starts.
                FeedCache.getInstance().setFeedItems(items);
                final Intent intent = new Intent(context, LittleVideoDetailActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("open_url", Uri.parse(url).toString());
                context.startActivity(intent);
            }
        }
    }

    @Override
    public Intent createLaunchIntent(Context context, Bundle bundle) {
        // A null bundle gives an intent with no extras.
        Intent intent = new Intent(context, LittleVideoDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    public void updateVideoList(String videoEventKey, List<CellRef> cellList, boolean hasMore, boolean refresh) {
        // External lists go out in the same LoadMoreData form as the loader's own results.
        LittleVideoFeedLoader.postVideoEvent(videoEventKey, cellList, hasMore, refresh);
    }
}
