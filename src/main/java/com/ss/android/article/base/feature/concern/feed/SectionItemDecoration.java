/*
 * Draws section-aware dividers and a pinned copy of the current section header over a RecyclerView
 * whose section rows share one view type. getItemOffsets runs during layout: it binds to the
 * adapter, registering a StickyAdapterObserver, and reserves divider space. onDraw then finds the
 * section above the first visible item, rebuilds the header copy only when that section changes,
 * computes its push-up offset and clips the canvas. onDrawOver paints the copy using the offset
 * and clip left by onDraw. Nothing is drawn until a layout pass has attached the adapter.
 */
package com.ss.android.article.base.feature.concern.feed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.ui.view.recyclerview.decoration.DecorationDrawer;
import com.zenretor.android.R;

public class SectionItemDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Reachable only through Builder.build. It copies the builder's settings, which stay fixed for
     * the life of the decoration.
     */
    private SectionItemDecoration(Builder builder)
    {
        showDivider_ = builder.showDivider;
        dividerRes_ = builder.dividerRes;
        spans_ = builder.spans;
        showStickyHeader_ = builder.showStickyHeader;
        sectionViewType_ = builder.sectionViewType;
        showFollowSection_ = builder.showFollowSection;
    }

    private RecyclerView recyclerView_;
    private RecyclerView.Adapter adapter_;
    /**
     * Registered on adapter_ by attachAdapter and unregistered when the adapter changes; it clears
     * the sticky state on any data change.
     */
    private RecyclerView.AdapterDataObserver observer_;
    private boolean showDivider_;
    private int dividerRes_;
    private int[] spans_;
    private boolean showStickyHeader_;
    private int sectionViewType_;
    private boolean showFollowSection_;
    private boolean hidden_;
    /**
     * Header copy built by updateSticky from a fresh view holder. It is not a child of the
     * RecyclerView, so it is measured, laid out and drawn here by hand.
     */
    private View stickyView_;
    /**
     * Adapter position of the section that stickyView_ shows. A value of -1 means none is built,
     * which forces updateSticky to rebuild on the next draw.
     */
    private int stickyPosition_ = -1;
    private int stickyTop_;
    private int stickyBottom_;
    private int stickyLeft_;
    private int stickyRight_;
    private int paddingLeft_;
    private int paddingTop_;
    private int marginLeft_;
    private int marginTop_;
    private int marginRight_;
    private int marginBottom_;
    /**
     * First visible adapter position, refreshed at the start of each onDraw and read again by
     * onDrawOver in the same frame.
     */
    private int firstVisiblePosition_;
    private Drawable divider_;
    /**
     * Vertical shift of the header, zero or negative. When the next section row reaches the pinned
     * copy's bottom, the copy moves up by the overlap.
     */
    private int stickyOffsetY_;
    /**
     * Canvas clip taken in onDraw and reused by onDrawOver with its top changed. It is set only
     * when the header is shown, which is the same condition onDrawOver tests.
     */
    private Rect clipBounds_;


    /**
     * Attaches to the current adapter on every call, since this is the hook RecyclerView runs
     * during layout. Then, with dividers on, it reserves space for them.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        attachAdapter(parent);

        if (showDivider_) {

            // The divider drawable is loaded once, on first use; a dividerRes of 0 selects
            // item_section_divider. drawSection relies on this having run.
            if(divider_==null){
                if(dividerRes_!=0){
                    divider_ = ContextResUtils.getDrawable(parent.getContext(),dividerRes_);
                }else{
                    divider_ = ContextResUtils.getDrawable(parent.getContext(),
                            R.drawable.item_section_divider);
                }
            }

            // GridLayoutManager is tested before LinearLayoutManager because it extends it; in the
            // other order, grids would get list offsets.
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                if(!isSectionView(parent,view)){
                    int spanCount = getSpanCount2(parent);
                    int position = parent.getChildAdapterPosition(view);

                    // Grid example with 2 spans and a section at 0: positions 1 and 3 start rows
                    // and get the divider width on both sides, while position 2 gets it only on
                    // the right. Every item reserves the divider height below.
                    if(isRowStart(parent,position,spanCount)){
                        outRect.set(divider_.getIntrinsicWidth(), 0, divider_.getIntrinsicWidth(), divider_.getIntrinsicHeight());
                    }else{
                        outRect.set(0, 0, divider_.getIntrinsicWidth(), divider_.getIntrinsicHeight());
                    }
                } else {
                    // Section rows only reserve space for a divider below.
                    outRect.set(0, 0, 0, divider_.getIntrinsicHeight());
                }
            } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                outRect.set(0, 0, 0, divider_.getIntrinsicHeight());
            } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                if (isSectionView(parent,view)) {
                    outRect.set(0, 0, 0, divider_.getIntrinsicHeight());
                } else {
                    // Staggered grids take the span index from the layout params instead of
                    // counting from the section row, so only span 0 gets the left inset.
                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager
                            .LayoutParams) view.getLayoutParams();
                    int spanIndex = params.getSpanIndex();

                    if(spanIndex == 0){
                        outRect.set(divider_.getIntrinsicWidth(), 0, divider_.getIntrinsicWidth(),
                                divider_.getIntrinsicHeight());
                    }else{
                        outRect.set(0, 0, divider_.getIntrinsicWidth(), divider_.getIntrinsicHeight());
                    }
                }
            }
        }
    }

    /**
     * Runs before the item views are drawn. It refreshes the sticky state, clips the canvas so
     * rows scrolling up are cut off at the header's bottom edge, and then draws the dividers.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        updateSticky(parent);

        if (!hidden_ && stickyView_ != null && firstVisiblePosition_ >= stickyPosition_) {
            clipBounds_ = c.getClipBounds();
            // The probe point is the horizontal middle at the pinned header's bottom edge,
            // stickyTop_ plus its height. Example: with paddingTop_ 0, marginTop_ 0, height 40 and
            // the next section row's top at 30, stickyOffsetY_ becomes 30 - 40 = -10 and the clip
            // top becomes 30, so the header is pushed up 10 px.
            int top = stickyView_.getTop() + stickyView_.getHeight();
            View childView = parent.findChildViewUnder(c.getWidth() / 2, top);
            if (isSectionView(parent, childView)) {
                stickyOffsetY_ = childView.getTop() - (paddingTop_ + stickyView_.getHeight() +
                        marginTop_);
                clipBounds_.top = childView.getTop();
            } else {
                // With no section row under the header's bottom, the header stays in place and
                // rows are hidden up to its bottom.
                stickyOffsetY_ = 0;
                clipBounds_.top = paddingTop_ + stickyView_.getHeight();
            }

            // The clip is not saved and restored, so it stays in force for the item views
            // RecyclerView draws after onDraw.
            c.clipRect(clipBounds_);
        }

        if (showDivider_) {
          drawSection(c, parent);
        }
    }

    /**
     * Draws dividers for the attached children. It depends on divider_ being loaded in
     * getItemOffsets and on adapter_, so it does nothing before the first layout.
     */
    private void drawSection(Canvas c,RecyclerView parent ){
        if (adapter_ == null) {
          return;
        }

        // Keeps the dividers inside the list's padding.
        c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getWidth() - parent.getPaddingRight(),
                parent.getHeight() - parent.getPaddingBottom());

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int childCount = parent.getChildCount();
            int spanCount = getSpanCount2(parent);

            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)childView
                        .getLayoutParams();

                // Grid children: section rows get only a bottom divider. Other items get a left
                // edge when isRowStart says they start a row, plus an extended bottom band and a
                // right edge, matching the insets from getItemOffsets.
                int viewType = adapter_.getItemViewType(parent.getChildAdapterPosition(childView));
                if(isSectionViewType(viewType)){
                    DecorationDrawer.drawBottomDivider(c,divider_,childView,params);
                }else {
                    if(isRowStart(parent,parent.getChildAdapterPosition(childView),spanCount)){
                        DecorationDrawer.drawLeftEdge(c,divider_,childView,params);
                    }
                    DecorationDrawer.drawBottomBandExtended(c,divider_,childView,params);
                    DecorationDrawer.drawRightEdge(c,divider_,childView,params);
                }
            }

        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Linear lists draw a bottom divider under every child, section rows included.
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView
                        .getLayoutParams();

                DecorationDrawer.drawBottomDivider(c,divider_,childView,params);
            }
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)childView
                        .getLayoutParams();

                // Unlike the grid branch, every non-section child here gets a left edge, not only
                // the first in a row.
                if(isSectionView(parent,childView)){
                    DecorationDrawer.drawBottomDivider(c,divider_,childView,params);
                }else {
                    DecorationDrawer.drawLeftEdge(c,divider_,childView,params);
                    DecorationDrawer.drawBottomBandExtended(c,divider_,childView,params);
                    DecorationDrawer.drawRightEdge(c,divider_,childView,params);
                }
            }
        }
    }

    /**
     * Runs after the item views and paints the header copy on top, using the stickyOffsetY_ and
     * clipBounds_ set by onDraw in this frame.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (!hidden_ && stickyView_ != null && firstVisiblePosition_ >= stickyPosition_) {

            c.save();
            // UNION widens the clip left by onDraw back up to the header's top, so the strip
            // hidden from the rows becomes drawable again.
            clipBounds_.top = paddingTop_ + marginTop_;
            c.clipRect(clipBounds_, Region.Op.UNION);
            // View.draw paints at the canvas origin, so the canvas is moved to the header's
            // laid-out left and top, plus the push-up offset.
            c.translate(paddingLeft_ + marginLeft_, stickyOffsetY_ + paddingTop_ +
                    marginTop_);

            stickyView_.draw(c);
            c.restore();
        }
    }

    /**
     * Returns false for views with no adapter position.
     */
    private boolean isSectionView(RecyclerView parent,View view){
        int pos = parent.getChildAdapterPosition(view);
        if(pos==-1){
            return false;
        }

        return isSectionViewType(adapter_.getItemViewType(pos));
    }

    // Builds, measures and lays out the header view of the section containing the first visible item.
    private void updateSticky(RecyclerView parent){
        // Does nothing until attachAdapter has run in a layout pass.
        if (adapter_ == null) {
            return;
        }

        // An empty list gives -1 here, and findSectionPosition then returns -1.
        firstVisiblePosition_ = findFirstVisiblePosition(parent.getLayoutManager());
        int newlyFirstStickyPosition = findSectionPosition(firstVisiblePosition_);


        // When no section lies at or above the first visible item, the old copy is kept but not
        // shown. With stickyPosition_ 3 and the first visible item at 0, the test
        // firstVisiblePosition_ >= stickyPosition_ in onDraw fails.
        if (newlyFirstStickyPosition < 0) {
            // No other need to update
            return;
        }

        // For the same section as the last frame, the built view is reused. Building, binding and
        // measuring happen only when the section changes or resetSticky has run.
        if (stickyPosition_ == newlyFirstStickyPosition) {
            // No other need to update
            return;
        }

        stickyPosition_ = newlyFirstStickyPosition;

        // A new holder is created and bound at the section position, so the copy shows the same
        // content as that row.
        int viewType = adapter_.getItemViewType(stickyPosition_);
        RecyclerView.ViewHolder holder = adapter_.createViewHolder(parent, viewType);
        adapter_.bindViewHolder(holder, stickyPosition_);

        // With setFollowSection(true), the copy hides the follow_section_item_divider_h view that
        // FollowSectionAdapter shows on rows past position 0.
        if (holder instanceof RecyclerViewHolder && showFollowSection_) {
            ((RecyclerViewHolder) holder).setVisible(R.id.follow_section_item_divider_h, false);
        }

        stickyView_ = holder.itemView;

        ViewGroup.LayoutParams lp = this.stickyView_.getLayoutParams();
        // A view without layout params is treated as full width and wrap-content height.
        if(lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                this.stickyView_.setLayoutParams(lp);
        }

        // lp.height is read as a measure spec. Example with a fixed height of 120 px: the mode,
        // UNSPECIFIED, becomes EXACTLY and the size is 120, which is then clamped to the parent's
        // inner height below.
        int heightMode = View.MeasureSpec.getMode(lp.height);
        int originHeight = View.MeasureSpec.getSize(lp.height);
        int absoluteLayoutHeightSpec = 0;
        if(heightMode == View.MeasureSpec.UNSPECIFIED) {
            heightMode = View.MeasureSpec.EXACTLY;
        }

        paddingLeft_ = parent.getPaddingLeft();
        int parentPaddingRight = parent.getPaddingRight();
        paddingTop_ = parent.getPaddingTop();
        int parentPaddingBottom = parent.getPaddingBottom();

        // Margins are updated only for margin layout params; otherwise they keep their earlier
        // values, which start at 0.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
            marginLeft_ = params.leftMargin;
            marginTop_ = params.topMargin;
            marginRight_ = params.rightMargin;
            marginBottom_ = params.bottomMargin;
        }

        absoluteLayoutHeightSpec = Math.min(originHeight, parent.getHeight() - paddingTop_ - parentPaddingBottom);

        // The width is exact: the parent width less horizontal padding and margins, e.g. 1080 - 0
        // - 0 - 16 - 16 = 1048.
        int parentWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - paddingLeft_ - parentPaddingRight - marginLeft_ - marginRight_, View.MeasureSpec.EXACTLY);
        int parentHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(absoluteLayoutHeightSpec, heightMode);
        this.stickyView_.measure(parentWidthMeasureSpec, parentHeightMeasureSpec);
        // The copy is placed at padding plus margin from the parent's top-left, so its getTop() in
        // onDraw agrees with the translation in onDrawOver.
        stickyLeft_ = paddingLeft_  + marginLeft_;
        stickyRight_ = this.stickyView_.getMeasuredWidth() + stickyLeft_;
        stickyTop_ = paddingTop_ + marginTop_;
        stickyBottom_ = this.stickyView_.getMeasuredHeight() + stickyTop_;
        this.stickyView_.layout(stickyLeft_, stickyTop_, stickyRight_, stickyBottom_);

    }

    /**
     * Walks back from position to 0 and returns the nearest section row, or -1 if there is none. A
     * negative position skips the loop.
     */
    private int findSectionPosition(int position){

            for (int i=position;i>=0;i--){
                int viewType = adapter_.getItemViewType(i);
                if(isSectionViewType(viewType)){
                    return i;
                }
            }

            return -1;
    }

    private boolean isSectionViewType(int viewType){
        return sectionViewType_ == viewType;
    }

    /**
     * Returns 0 for other layout managers. For staggered grids it takes the smallest first
     * position over the spans, e.g. spans reporting 4 and 3 give 3.
     */
    private int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager){
        int result=0;

        if (layoutManager instanceof GridLayoutManager) {
            result = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            result = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            int firstVisiblePositions[] = new int[((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager)
                    .findFirstVisibleItemPositions(firstVisiblePositions);
            result = Integer.MAX_VALUE;
            for (int i: firstVisiblePositions) {
                result = Math.min(i, result);
            }
        }

        return result;
    }


    /**
     * Follows adapter swaps: the observer moves to the new adapter and the sticky state is
     * cleared, because its position refers to the old data.
     */
    private void attachAdapter(RecyclerView parent) {
        if(recyclerView_!=parent){
            recyclerView_ = parent;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter_ != adapter) {
            if (adapter_ != null && observer_ != null) {
                adapter_.unregisterAdapterDataObserver(observer_);
            }
            stickyView_ = null;
            stickyPosition_ = -1;
            adapter_ = adapter;
            observer_ = new StickyAdapterObserver(this);
            adapter_.registerAdapterDataObserver(observer_);
        }
    }

    /**
     * Called by StickyAdapterObserver on data changes. The next updateSticky then rebuilds the
     * copy, because -1 never equals a found section position.
     */
    void resetSticky() {
        stickyPosition_ = -1;
        stickyView_ = null;
    }

    // True when the item is the first in its row, counted from the section header above it.
    private boolean isRowStart(RecyclerView parent,int position,int spanCount){
        // Example with 3 spans and a section at 4: position 5 gives 0 and position 8 gives 3, so
        // both start rows, while position 6 gives 1. Items with no section above them, and items
        // under non-grid managers, never count as row starts.
        if(parent.getLayoutManager() instanceof GridLayoutManager){
            int sectionPos = findSectionPosition(position);
            if(sectionPos>=0){
                position = position - (sectionPos+1);
                if(position%(spanCount)==0){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns -1 for linear lists; callers use it only in grid branches.
     */
    private int getSpanCount2(RecyclerView parent){
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            return ((GridLayoutManager)layoutManager).getSpanCount();
        }else if(layoutManager instanceof StaggeredGridLayoutManager){
            return ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
        }else{
            return -1;
        }
    }

    /**
     * Collects settings for SectionItemDecoration. Dividers stay off unless setShowDivider(true)
     * is called.
     */
    public static class Builder {

        private boolean showDivider;

        private int dividerRes;

        private int[] spans;

        private boolean showStickyHeader;

        private int sectionViewType;

        private boolean showFollowSection;

        /**
         * The section view type is compared with the adapter's getItemViewType to recognise
         * section rows.
         */
        public Builder(int sectionViewType) {
            this.sectionViewType = sectionViewType;
        }

        /**
         * A value of 0, the default, selects item_section_divider.
         */
        public Builder setDividerRes(int dividerRes) {
            this.dividerRes = dividerRes;
            return this;
        }

        public Builder setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        public Builder setFollowSection(boolean show){
            this.showFollowSection = show;
            return this;
        }

        public SectionItemDecoration build() {
            return new SectionItemDecoration(this);
        }

    }
}
