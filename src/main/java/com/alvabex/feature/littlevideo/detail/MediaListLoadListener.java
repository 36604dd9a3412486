/*
 * Applies media list load results to the detail activity and its pager. A successful page updates
 * the paging flags and resolves the first media's id. While the activity still holds the default
 * video id, it adopts that id for the current fragment and panels. All ids then go to the pager
 * adapter. Errors log a failure event and either show the retry UI or drop the pinned item.
 */
package com.alvabex.feature.littlevideo.detail;

import android.view.View;
import com.alvabex.feature.littlevideo.detail.entity.Media;

import java.util.ArrayList;
import java.util.List;

class MediaListLoadListener implements MediaListCallback {
    final LittleVideoDetailActivity activity;

    MediaListLoadListener(LittleVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<Media> mediaList, boolean refresh, boolean hasMore) {
        // Results that arrive after the activity is no longer alive are dropped.
        if (this.activity.isAlive()) {
            this.activity.hasMoreVideos = hasMore;
            this.activity.isLoadingMore = false;
            // With no more pages and a concrete video id, the pinned item is removed from the
            // pager.
            if (!hasMore && this.activity.videoId != DetailHelper.defaultGroupId) {
                this.activity.pagerAdapter.removePinnedItem();
            }

            if (mediaList != null && mediaList.size() != 0) {
                List<Long> idList = new ArrayList<>();
                if (!mediaList.isEmpty()) {
                    for (Media media : mediaList) {
                        idList.add(media.getId());
                    }
                }

                long groupId;
                // Falls back to the group id when the media id is 0; for example, id 0 with group
                // id 42 gives 42.
                if (mediaList.get(0).getId() == 0L) {
                    groupId = mediaList.get(0).getGroupID();
                } else {
                    groupId = mediaList.get(0).getId();
                }

                Media firstMedia;
                // While videoId still equals the default, the first loaded media's id is taken as
                // the current video.
                if (this.activity.videoId == DetailHelper.defaultGroupId) {
                    if (this.activity.detailHelper == null) {
                        this.activity.detailHelper = (DetailFragment)this.activity.pagerAdapter.getFragmentAt(this.activity.viewPager.getCurrentItem());
                    }

                    // Without a current fragment the method returns before ids reach the pager,
                    // although the paging flags are already updated.
                    if (this.activity.detailHelper == null) {
                        return;
                    }

                    this.activity.detailHelper.setMediaId(groupId);
                    firstMedia = CommentCache.getInstance().getMedia(this.activity.categoryType, groupId);
                    if (firstMedia != null) {
                        firstMedia.setLogInfo(this.activity.urlInfo);
                        if (this.activity.pointPanel != null) {
                            this.activity.pointPanel.setMedia(firstMedia);
                        }

                        if (this.activity.guideHelper != null) {
                            this.activity.guideHelper.setMedia(firstMedia);
                        }

                        if (firstMedia.getLogInfo() != null) {
                            this.activity.postDoScrollEvent(this.activity.videoId, firstMedia.getLogInfo().getEnterFrom(), 1, firstMedia.getLogInfo().getCategoryName(), this.activity.exitImageHeight, this.activity.isHotsoonTab, false, this.activity.currentPosition, true);
                        }
                    }

                    // Replacing the default id sends later loads down the other branches.
                    this.activity.videoId = groupId;
                } else if (this.activity.currentPosition == 0 && this.activity.pagerAdapter.getFragmentAt(1) != null && this.activity.urlInfo != null && "profile".equals(this.activity.urlInfo.getCategoryName())) {
                    ((DetailFragment)this.activity.pagerAdapter.getFragmentAt(1)).setMediaId(groupId);
                }

                // Ids go to the adapter in load order, together with the updated has-more flag.
                this.activity.pagerAdapter.addItemIds(idList, this.activity.hasMoreVideos);
            }
        }

    }

    @Override
    public void onError(Exception exception, boolean hasMore) {
        if (this.activity.isAlive()) {
            DetailEventTracker.sendFromGroupEvent(this.activity, this.activity.categoryType, "video_draw_fail", this.activity.urlInfo);
            this.activity.isLoadingMore = false;
            this.activity.hasMoreVideos = hasMore;
            // While the default id is still in place, the error and retry views replace the
            // progress indicator. Otherwise the pinned item is dropped only when nothing more can
            // load.
            if (this.activity.videoId == DetailHelper.defaultGroupId) {
                com.bytedance.common.utility.UIUtils.setViewVisibility(this.activity.errorLayout, View.VISIBLE);
                com.bytedance.common.utility.UIUtils.setViewVisibility(this.activity.loadingProgress, View.GONE);
                com.bytedance.common.utility.UIUtils.setViewVisibility(this.activity.retryView, View.VISIBLE);
            } else if (!hasMore) {
                this.activity.pagerAdapter.removePinnedItem();
            }

        }
    }
}
