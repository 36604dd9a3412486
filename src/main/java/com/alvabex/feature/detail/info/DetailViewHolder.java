package com.alvabex.feature.detail.info;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alvabex.feature.detail.comment.CommentListAdapter;
import com.alvabex.feature.detail.presenter.CommentPageSet;
import com.ss.android.article.base.ui.CommonLoadingView;
import com.ss.android.common.ui.MotionRecyclerView;
import com.ss.android.newmedia.share.BaseActionAdapter;

/**
 * Holder for one detail page's views and state; reference fields stay null until assigned
 * elsewhere.
 */
public class DetailViewHolder {
    public ViewGroup contentView;
    public CommentPageSet presenter;
    public CommentListAdapter detailPresenter;
    public MotionRecyclerView recyclerView;
    public VideoDetailInfoView dataAdapter;
    public RelatedVideoHolder viewCallback;
    public RobSofaHolder actionBar;
    public PgcFollowCard pageAdapter;
    public BaseActionAdapter shareHelper;
    public boolean isLoadingMore = false;
    public CommonLoadingView loadingView;
    
    public boolean isRefreshing;

    public boolean isShowingEmpty = false, isShowingError = false, isCommentVisible = false,
            isInputVisible = false, isDetailLoaded = false, isPlayerStarted = false,
            isFinishing = false, isPaused = false;
    public boolean hasMore;
    public TextView titleView;

    // Resets the state flags; isPlayerStarted is left unchanged.
    public void resetFlags() {
        // Only booleans are cleared; views and adapters are kept, so the holder can be reused.
        isShowingEmpty = false;
        isShowingError = false;
        isCommentVisible = false;
        isInputVisible = false;
        isDetailLoaded = false;
        isFinishing = false;
        isPaused = false;

        // Paging state is cleared too, so hasMore stays false until a later load sets it.
        isLoadingMore = false;
        hasMore = false;
        isRefreshing = false;
    }
}
