/*
 * Keeps the activity in step with the ViewPager. onPageSelected moves the current media, comment
 * presenter, panels and logging state to the selected page. onPageScrolled waits until the scroll
 * settles on that page, then releases the old player and auto-plays the new one. The two methods
 * share pendingPageIndex: a selection sets it to the new position, and the scroll callback resets
 * it to -1 once it acts, so the player switch runs once per selection. currentPosition changes
 * only in onPageScrolled, so during onPageSelected it still names the previous page.
 */
package com.alvabex.feature.littlevideo.detail;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final LittleVideoDetailActivity activity;

	PageChangeListener(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		Logger.d("LittleVideoDetailActivity", "onPageSelected");
		// A different position, or a page change the activity reports, counts as a real switch;
		// reselecting the same position without one turns auto-play off.
		if (position != activity.currentPosition || activity.hasPageChanged()) {
			activity.autoPlayEnabled = true;
			if (activity.appLogger != null && activity.media != null) {
				activity.appLogger.logMediaExit(activity.media.getGroupID());
			}
			activity.reportStayDuration();
			// The fragment, id and media for the new position are stored on the activity before
			// anything below reads activity.media.
			activity.detailHelper = (DetailFragment) activity.pagerAdapter.getFragmentAt(position);
			activity.videoId = activity.pagerAdapter.getItemIdAt(position);
			activity.media = CommentCache.getInstance().getMedia(activity.categoryType, activity.videoId);
			activity.reportCategoryClick();
			if (activity.commentPresenter != null) {
				// Without media, the presenter gets group id 0 and service type 0.
				activity.commentPresenter.setGroupId((activity.media == null) ? 0L : activity.media.getId());
				activity.commentPresenter.setServiceType((activity.media == null) ? 0 : activity.media.getGroupSource());
			}
			// The info layout is shown and the error layout hidden only when both media and
			// urlInfo exist; urlInfo is then updated with the new media, author and group ids.
			if (activity.media != null && activity.urlInfo != null) {
				UIUtils.setViewVisibility(activity.videoInfoLayout, View.VISIBLE);
				UIUtils.setViewVisibility(activity.errorLayout, View.GONE);
				activity.media.setLogInfo(activity.urlInfo);
				activity.urlInfo.setMediaID(activity.media.getId());
				activity.urlInfo.setUserID(activity.media.getAuthor().getId());
				activity.urlInfo.setGroupID(activity.media.getGroupID());
				activity.commentAdapter.setMedia(activity.media);
				activity.bindMediaInfo(true);
			}
			if (activity.pointPanel != null) {
				activity.pointPanel.setMedia(activity.media);
			}

			if (activity.guideHelper != null)
				activity.guideHelper.setMedia(activity.media);
			if (AppSettings.getInstance().shortVideoShareStyle.get().intValue() == 2 && activity.guideHelper != null) {
				activity.guideHelper.setShareBarVisible(false, false);
			}
			// currentPosition still holds the previous page here, so moving from page 2 to page 3
			// sets listPosition to 3.
			activity.listPosition = 1 + activity.currentPosition;
			DetailHelper.setPosition(activity.listPosition);
		} else if (position == activity.currentPosition) {
			activity.autoPlayEnabled = false;
		}
		// The switch decision above also sets the helper's refresh flag and commentsNeedRefresh;
		// the list type is one-based, so position 0 gives 1.
		DetailHelper.setNeedRefresh(activity.autoPlayEnabled);
		DetailHelper.setListType(1 + position);
		// The first call only sets isFirstPage, and every later call sends the go_detail_draw
		// event.
		if (!activity.isFirstPage) {
			activity.isFirstPage = true;
		} else {
			DetailEventTracker.sendDoubleFeedEvent(activity, activity.categoryType, "go_detail_draw", activity.media);
		}
		activity.commentsNeedRefresh = activity.autoPlayEnabled;
		// Signed page distance from the previous page; for example, going back from 5 to 4 gives
		// -1.
		int offset = position - activity.currentPosition;
		// The previous page's id chooses the event: a real id posts the offset, while
		// DetailHelper.defaultGroupId posts offset 0 with the seventh argument true.
		long lastMediaId = activity.pagerAdapter.getItemIds().get(activity.currentPosition).longValue();
		if (activity.media != null && lastMediaId != DetailHelper.defaultGroupId && activity.media.getLogInfo() != null) {
			activity.postDoScrollEvent(activity.videoId,
					activity.media.getLogInfo().getEnterFrom(), offset, activity.media.getLogInfo().getCategoryName(), activity.exitImageHeight, activity.isHotsoonTab, false,
					position, true);
		} else if (activity.media != null && lastMediaId == DetailHelper.defaultGroupId && activity.media.getLogInfo() != null) {
			activity.postDoScrollEvent(activity.videoId, activity.media.getLogInfo().getEnterFrom(), 0, activity.media.getLogInfo().getCategoryName(), activity.exitImageHeight, activity.isHotsoonTab, true,
					position, true);
		}

		activity.checkLoadMore(position);
		activity.pendingPageIndex = position;
		// A selected id equal to defaultGroupId is shown as the error layout, with the spinner
		// while more items load and the retry view otherwise.
		if (activity.videoId == DetailHelper.defaultGroupId) {
			UIUtils.setViewVisibility(activity.videoInfoLayout, View.GONE);
			UIUtils.setViewVisibility(activity.errorLayout, View.VISIBLE);
			if (activity.isLoadingMore) {
				UIUtils.setViewVisibility(activity.loadingProgress, View.VISIBLE);
				UIUtils.setViewVisibility(activity.retryView, View.GONE);
			} else {
				UIUtils.setViewVisibility(activity.loadingProgress, View.GONE);
				UIUtils.setViewVisibility(activity.retryView, View.VISIBLE);
			}
			if (activity.swipeLayout != null)
				activity.swipeLayout.setTargetImage(null, null);
		}
		if (activity.swipeLayout != null)
			activity.swipeLayout.disableScale();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		Logger.d("LittleVideoDetailActivity", "onPageScrolled" + positionOffset + "bool is" + String.valueOf((position == activity.pendingPageIndex)));
		// With share style 2 the bar fades mid-scroll: alpha is 1 at offsets 0 and 1 and 0
		// halfway, so an offset of 0.25 gives 0.5.
		if (AppSettings.getInstance().shortVideoShareStyle.get().intValue() == 2 && activity.guideHelper != null) {
			activity.guideHelper.setShareBarAlpha(2.0F * Math.abs(positionOffset - 0.5F));
		}


		// Acts only once the pager rests on the selected page with a near-zero offset. The old
		// page's player is released before currentPosition moves, so the id lookup still finds
		// that player.
		if (position == activity.pendingPageIndex && positionOffset < 1.0E-010F) {
			long currentId = activity.pagerAdapter.getItemIdAt(activity.currentPosition);
			activity.releasePlayer(currentId);
			activity.currentPosition = position;
			activity.maybeAutoPlay(false);
			if (activity.getCurrentPlayerView() != null) {
				// The new page's texture is set to alpha 0 right after auto-play is requested.
				activity.getCurrentPlayerView().setTextureAlpha(0);
			}
			// Resetting to -1 stops later scroll callbacks from repeating the switch.
			activity.pendingPageIndex = -1;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
