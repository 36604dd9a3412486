/*
 * Groups the views, comment list adapter and footer helpers of a detail screen with a set of
 * boolean state flags, all as public fields that callers read and write directly. Only reset()
 * acts on them, returning the visibility, loading and paging flags to false.
 */
package com.alvabex.feature.detail.info;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alvabex.feature.detail.comment.CommentListAdapter;
import com.alvabex.feature.detail.presenter.CommentPageSet;
import com.alvabex.feature.detail.widget.DetailTitleBar;
import com.ss.android.article.base.ui.CommonLoadingView;
import com.ss.android.common.ui.MotionRecyclerView;
import com.ss.android.newmedia.helper.ListFooter;


public class DetailViewHolder {
    public ViewGroup contentView;
    public CommentPageSet commentPageSet;
    public CommentListAdapter adapter;
    public MotionRecyclerView recyclerView;
    public MotionRecyclerView listView;
    public ListFooter footer;
    public TextView moreText;
    public VideoDetailInfoView infoView;
    public RelatedVideoHolder relatedHolder;
    public RobSofaHolder sofaHolder;
    public PgcFollowCard followCard;
    public ListFooter shareHelper;
    public boolean isLoadingMore = false;
    public CommonLoadingView errorView;
    
    public boolean isRefreshing;

    public boolean isShowingEmpty = false, isShowingError = false, isCommentVisible = false,
            isInputVisible = false, isDetailLoaded = false, isPlayerStarted = false,
            isFinishing = false, isPaused = false;
    public boolean hasMore;
    /**
     * These load and sent-once flags, like those on the next line, are never cleared by reset(),
     * so they keep their values after it runs.
     */
    public boolean infoLoaded, commentLoaded, commentShown, commentScrolled, enterCommentSent, finishCommentSent;
    public boolean albumShowSent, contentCardShowSent, embededAdShowSent, hashtagShowSent, relatedShowSent;
    public TextView titleView;
    public DetailTitleBar titleBar;

    // Resets the state flags; isPlayerStarted is left unchanged.
    public void reset() {
        isShowingEmpty = false;
        isShowingError = false;
        isCommentVisible = false;
        isInputVisible = false;
        isDetailLoaded = false;
        isFinishing = false;
        isPaused = false;

        // Paging and refresh flags are cleared together with the screen flags, so after reset()
        // hasMore is false until something sets it again.
        isLoadingMore = false;
        hasMore = false;
        isRefreshing = false;
    }
}
