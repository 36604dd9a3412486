/*
 * Shows a horizontal row of short videos taken from a cell's group card and keeps its scroll
 * position and paging in step with the feed. initView builds the layout manager, adapter and
 * load-more presenter. bind stores the cell and template and attaches the presenter to the adapter
 * under the cell's category. bindData picks a two-column or scrolling layout from slideEnable and
 * the list size, then feeds the adapter. onFeedEvent writes the adapter's cells back to the card,
 * saves scroll state through the template and drops references, while onShow and onHide switch
 * autoplay and adapter registration.
 */
package com.alvabex.feature.feed.video;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.feed.FeedLoadMorePresenter;
import com.alvabex.feature.feed.adapter.LittleVideoAdapter;
import com.alvabex.feature.feed.adapter2.FeedViewHolder;
import com.alvabex.feature.feed.template.LittleVideoGroupTemplate;
import com.alvabex.feature.feed.widget.HorizontalRecyclerView;
import com.ss.android.article.base.feature.model.CellBlock;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.UGCVideoEntity;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.newmedia.util.CollectionUtils;
import com.zenretor.android.R;

import java.util.List;

public class LittleVideoViewHolder extends FeedViewHolder {

    public CellRef cellRef;
    private CellBlock ugcGroupCard;
    private View titleLayout;
    /**
     * Package-visible for the scroll listener, which reads its positions.
     */
    HorizontalRecyclerView recyclerView;
    Context context;
    private LittleVideoAdapter adapter;
    private FeedLoadMorePresenter videoCache;
    /**
     * Points at the group card's own list, which the select listener walks to build the playback
     * list.
     */
    List<CellRef> cellList;
    private LittleVideoGroupTemplate groupTemplate;
    /**
     * -1 until initView runs; bindData recomputes it for the chosen layout.
     */
    private int itemWidth = -1;
    private LinearLayoutManager layoutManager;

    public LittleVideoViewHolder(View itemView) {
        super(itemView);
    }

    public void initView(Context context) {
        if(itemView != null && context != null) {
            titleLayout = itemView.findViewById(R.id.title_layout);
            recyclerView = (HorizontalRecyclerView) itemView.findViewById(R.id.rv_little_video_group);
            videoCache = new FeedLoadMorePresenter();
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            adapter = new LittleVideoAdapter();
            adapter.setRecyclerView(recyclerView);
            if(recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.setHasFixedSize(true);
            }
            // Default width fits two and a half items. Example: on a 1080px screen at 3x density,
            // 24dp is 72px, and (1080 - 72) / 2.5 = 403.
            itemWidth = (int) ((DimenUtils.getScreenWidth(context) - DimenUtils.dp2px(24)) / 2.5f);
        }
    }

    /**
     * Any null argument hides the whole cell instead of binding it.
     */
    public void bind(Context context,CellRef originalData, LittleVideoGroupTemplate groupTemplate) {
        if(context != null && originalData != null && groupTemplate != null) {
            this.context = context;
            cellRef = originalData;
            this.groupTemplate = groupTemplate;
            ugcGroupCard = cellRef.mUgcGroupCard;
            if(videoCache != null) {
                videoCache.attach(adapter,cellRef.category);
            }
            setupMoreClick();
        } else {
            UIUtils.setViewVisibility(itemView, View.GONE);
        }
    }

    /**
     * A cell without a group card is hidden; otherwise tapping the title switches to the little
     * video tab.
     */
    private void setupMoreClick() {
        if(ugcGroupCard == null) {
            UIUtils.setViewVisibility(itemView, View.GONE);
        } else if (titleLayout != null) {
            titleLayout.setOnClickListener(new ViewMoreClickListener(this));
        }
    }

    /**
     * state is the scroll state saved by an earlier onFeedEvent, or null to start at the first
     * item.
     */
    public void bindData(Parcelable state) {
        if(ugcGroupCard == null || recyclerView == null ||
                layoutManager == null || adapter == null) {
            UIUtils.setViewVisibility(itemView, View.GONE);
            return;
        }
        cellList = ugcGroupCard.cellRefs;
        // Fewer than two videos fills neither layout.
        if(CollectionUtils.isCollectionEmpty(cellList) || cellList.size() < 2) {
            UIUtils.setViewVisibility(itemView, View.GONE);
            return;
        }
        // Static two-column layout: scrolling and the load-more listener are off and there is no
        // footer.
        if(ugcGroupCard.slideEnable == 0 && cellList.size() == 2) {
            recyclerView.removeOnScrollListener(scrollListener);
            itemWidth = (int) ((DimenUtils.getScreenWidth(context) - DimenUtils.dp2px(2)) / 2f);
            adapter.firstMargin = 0;
            adapter.topMargin = DimenUtils.dp2px(2);
            adapter.hasFooter = false;
            recyclerView.setEnable(false);
        } else if (ugcGroupCard.slideEnable == 1 && cellList.size() >= 4) {
            // Removing before adding keeps a single registration when the holder is bound again,
            // since RecyclerView would call a listener added twice twice.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
            itemWidth = (int) ((DimenUtils.getScreenWidth(context) - DimenUtils.dp2px(8)) / 2.5f);
            adapter.firstMargin = 0;
            adapter.topMargin = DimenUtils.dp2px(4);
            adapter.hasFooter = true;
            recyclerView.setEnable(true);
        } else if (cellList.size() == 3){
            cellList.remove(2);
            ugcGroupCard.slideEnable = 0;
            recyclerView.removeOnScrollListener(scrollListener);

            itemWidth = (int) ((DimenUtils.getScreenWidth(context) - DimenUtils.dp2px(2)) / 2f);
            adapter.firstMargin = 0;
            adapter.topMargin = DimenUtils.dp2px(2);
            adapter.hasFooter = false;
            recyclerView.setEnable(false);
        } else {
            UIUtils.setViewVisibility(itemView, View.GONE);
            return;
        }
        UIUtils.setViewVisibility(itemView, View.VISIBLE);
        int itemHeight = calcImageHeight(cellList,itemWidth);
        adapter.setFeedListener(cellSelectListener);
        adapter.setData(ugcGroupCard.cellId, cellList, itemWidth, itemHeight);
        adapter.setAutoPlay(true);
        adapter.registerSelf();
        if(state != null){
            layoutManager.onRestoreInstanceState(state);
        } else {
            recyclerView.smoothScrollToPosition(0);
        }
        // Checked once right away, because no scroll event fires until the user scrolls.
        checkLoadMore(recyclerView.getFirstVisiblePosition(),recyclerView.getChildCount(),recyclerView.getCount());
    }

    /**
     * Scales the first cell's first thumbnail to itemWidth, keeping its aspect ratio; any missing
     * piece or a zero width gives -1. Example: a 720x1280 thumbnail at itemWidth 432 gives 1280 *
     * 432 / 720 = 768.
     */
    private int calcImageHeight(List<CellRef> cellList, int itemWidth) {
        int itemHeight = -1;
        if(CollectionUtils.isCollectionEmpty(cellList)) {
            return itemHeight;
        }
        if(cellList.get(0) == null) {
            return itemHeight;
        }
        UGCVideoEntity model = cellList.get(0).ugcVideoEntity;
        if(model == null || model.raw_data == null) {
            return itemHeight;
        }
        if(CollectionUtils.isCollectionEmpty(model.raw_data.thumb_image_list)) {
            return itemHeight;
        }
        UGCVideoEntity.ImageUrl image = model.raw_data.thumb_image_list.get(0);
        if(image != null) {
            int width = image.width;
            int height = image.height;

            if(width != 0) {
                itemHeight = height * itemWidth / width;
            }
        }
        return itemHeight;
    }

    @Override
    public void onFeedEvent() {
        if(adapter != null) {
            adapter.clearListener();

            if(cellRef != null && cellRef.mUgcGroupCard != null) {
                cellRef.mUgcGroupCard.cellRefs = adapter.getCells();
            }
            adapter.unregisterSelf();
            adapter.setAutoPlay(false);
        }
        if(groupTemplate != null) {
            groupTemplate.saveState(cellRef,saveState());
        }
        if(videoCache != null) {
            videoCache.attach(null,"");
        }
        context = null;
        cellRef = null;
        groupTemplate = null;
        ugcGroupCard = null;
    }

    @Override
    public void onShow() {
        super.onShow();
        if(adapter != null) {
            adapter.setAutoPlay(true);
            adapter.registerSelf();
            adapter.refreshDislikedItems();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if(adapter != null) {
            adapter.unregisterSelf();
            adapter.setAutoPlay(false);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new LittleVideoScrollListener(this);

    private CellSelectListener cellSelectListener = new VideoListCellSelectListener(this);

    /**
     * Uses layoutManager, so initView must have run.
     */
    private Parcelable saveState() {
        return layoutManager.onSaveInstanceState();
    }

    /**
     * Loads more only when the last item is visible, there are at least two items and the list is
     * scrolled past its first position. Example: 10 items with first visible 7 and 3 children
     * gives 10 <= 10, so loadMore runs; with first visible 0 it does not.
     */
    void checkLoadMore(int startPos, int count,int itemCount) {
        if(itemCount > 1 && itemCount <= startPos + count) {
            if(startPos > 0) {
                if(videoCache != null) {
                    videoCache.loadMore();
                }
            }
        }
    }
}
