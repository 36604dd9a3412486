/*
 * Supplies the video ad feed item type, building a FeedCellController and binding a CellRef into
 * it. Unlike the follow templates, every presenter access is null-checked, so binding still works
 * without a presenter, but show reporting is then skipped. On the first bind of this class, a
 * one-shot pre-draw listener is attached to the holder's root view, which later dispatches the
 * pre-draw event.
 */
package com.alvabex.feature.feed.template;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.feed.adapter2.BaseFeedAdapter;
import com.alvabex.feature.feed.video.FeedCellController;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.zenretor.android.R;

public class VideoAdTemplate extends BaseFeedAdapter {
    /**
     * Read once from the shared counter, giving video ads their own RecyclerView view type.
     */
    protected static int videoAdViewType = viewTypeCounter.incrementAndGet();

    /**
     * Static, so it is shared by all instances: only the first bindItem call in the process
     * attaches a pre-draw listener.
     */
    private static boolean sAttachDrawListener = true;

    @Override
    public Object getViewTypeObject() {
        return getViewType();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        bindItem((FeedCellController) viewHolder, (CellRef) data, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int position) {
        return createHolder(inflater, parent, position);
    }

    public FeedCellController createHolder(LayoutInflater layoutInflater, ViewGroup parent, int holderViewType) {
        View view = layoutInflater.inflate(R.layout.feed_video_ad_layout, parent, false);
        FeedCellController viewHolder = new FeedCellController(context, view);
        // Round corners follow the same FeedCellUtils style flag that VideoTemplate uses for
        // big-image mode.
        viewHolder.setRoundCorners(FeedCellUtils.isStyleEnabled());
        viewHolder.initViews(view);
        return viewHolder;
    }

    public void bindItem(FeedCellController viewHolder, CellRef itemData, int position) {
        boolean isViewReused = viewHolder.cellRef == itemData && FeedCellUtils.isViewReused(viewHolder.itemView);
        try {
            // The reuse flag is written onto the item before binding.
            itemData.isReusedItemView = isViewReused;
            if (presenter != null) {
                viewHolder.setFeedParams(presenter.feedHost, presenter.feedOptions, presenter.screenWidth, presenter.viewportHeight);
            }
            viewHolder.bindCell(itemData, position);
        } catch (Exception e) {
            // Bind errors are logged so that show reporting and listener setup still run.
            Logger.throwException(e);
        }
        Article article = itemData.article;
        // False when there is no presenter, which makes reused views count as hidden.
        boolean isShowEnabled = presenter != null && presenter.feedHost.isVisibleToUser();
        if (isViewReused && !isShowEnabled && Logger.debug()) {
            Logger.d("VideoAdTemplate", "skip show event for item view: " + position);
        }
        // Requires an ad id above 0, isAdReady() true, and lastClickTime at least 1000 ms in the
        // past; for example, a click 300 ms ago gives false.
        boolean hasShow = itemData.adId > 0L && viewHolder.isAdReady() && System.currentTimeMillis() - viewHolder.lastClickTime >= 1000L;
        if (presenter != null) {
            presenter.reportItemShow(isViewReused, isShowEnabled, itemData, article, viewHolder, hasShow);
        }
        if (sAttachDrawListener) {
            // The flag is cleared before rootView is checked, so if rootView is null here, no
            // later bind attaches a listener either.
            sAttachDrawListener = false;
            View rootView = viewHolder.rootView;
            if (rootView != null) {
                rootView.getViewTreeObserver().addOnPreDrawListener(new VideoAdPreDrawListener(this, rootView));
            }
        }
    }

    public int getViewType() {
        // Fixed type number for video ads, separate from getItemViewType.
        return 10;
    }

    @Override
    public int getItemViewType() {
        return videoAdViewType;
    }
}
