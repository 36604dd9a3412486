/*
 * Binds the related-video section of a detail page. setRelatedInfo fills the contents layout with
 * one row per related item, an optional album source card and a more row, while setArticle hides
 * the section when its group id does not match the related info. addItem picks the row type and
 * records one holder entry per item, which getItemView later reads by position. An impression
 * tracker, replaced only when new data arrives, learns which rows are on screen through
 * updateVisibleRange, and measureHeight sums the heights of the last rows.
 */
package com.alvabex.feature.detail.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.app.impression.ImpressionTracker;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ArticleCellData;
import com.ss.android.article.base.utils.ArticleMiscUtils;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.theme.ClickTracker;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.detail.ArticleDetailInfo;
import com.alvabex.feature.detail.album.AlbumViewHolder;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class RelatedVideoHolder {

    final Context context;
    final LayoutInflater inflater;
    /**
     * Parent of the row views; LoadMoreClickListener appends to it as well.
     */
    public LinearLayout contents;
    /**
     * Row shown below the list when only part of the related videos is displayed;
     * LoadMoreClickListener hides it after expanding.
     */
    LinearLayout moreLayout;
    private ViewGroup container;
    /**
     * Last value passed to setRelatedInfo, read by the click listeners and by RelatedVideoLoader
     * on each impression lookup.
     */
    public ArticleDetailInfo relatedInfo;

    /**
     * Image size handed to every row holder; RelatedVideoItemHolder ignores values of zero or
     * less.
     */
    final int imageWidth;
    final int imageHeight;
    /**
     * Type last passed to startLoader; updateVisibleRange handles only 8.
     */
    private int contentType;
    private final View rootView;
    /**
     * Current impression tracker; before it is replaced it is released and unregistered from the
     * lifecycle host.
     */
    private ImpressionTracker loader;
    /**
     * Holds one entry per addItem call, in call order: a row holder for video and ad rows, and
     * null for album rows and unknown types.
     */
    private final List holders = new ArrayList();
    private String category;

    public View sourceLayout;
    private AsyncImageView sourceImage;
    private TextView sourceTitle;
    private TextView sourceEpisodes;
    private TextView sourceHost;
    
    /**
     * The current page's article; addItem and startLoader read it for the source group id and the
     * vid key.
     */
    private Article article;

    /**
     * width and height are the image size handed to each row. The constructor also puts a
     * chevron-down icon on the right of the more text, with no padding.
     */
    public RelatedVideoHolder(final Context context, View contentView, int width, int height) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rootView = contentView;
        imageWidth = width;
        imageHeight = height;

        container = (ViewGroup) contentView.findViewById(R.id.video_detail_related_videos_layout);
        contents = (LinearLayout) contentView.findViewById(R.id.video_detail_related_videos_contents);
        moreLayout = (LinearLayout) contentView.findViewById(R.id.video_detail_related_videos_more);
        TextView moreText = (TextView) contentView.findViewById(R.id.video_detail_more_text);
        
        sourceLayout = contentView.findViewById(R.id.source_layout);
        sourceImage = (AsyncImageView) contentView.findViewById(R.id.source_image);
        sourceTitle = (TextView) contentView.findViewById(R.id.source_title);
        sourceEpisodes = (TextView) contentView.findViewById(R.id.source_total_episodes);
        sourceHost = (TextView) contentView.findViewById(R.id.source_host);


        moreText.setCompoundDrawablePadding(0);
        moreText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextResUtils.getDrawable(context, R.drawable.material_ic_chevron_down_black), null);
        ClickTracker.trackView(moreText);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * This only hides the section and never shows it; the section stays hidden unless
     * relatedInfo's groupId equals the article's. Call it before setRelatedInfo so the rows and
     * the tracker key use this article.
     */
    public void setArticle(Article article) {
        this.article = article;
        if(relatedInfo == null || article == null || relatedInfo.groupId != article.mGroupId){
            container.setVisibility(View.GONE);
        }
    }

    public void setRelatedInfo(ArticleDetailInfo relatedInfo) {
        // True when related info appears for the first time or its groupId changes. A repeat call
        // with the same group keeps the existing tracker, and passing null never counts as new.
        boolean newData = (this.relatedInfo == null && relatedInfo != null) || (this.relatedInfo !=
                null && relatedInfo != null && this.relatedInfo.groupId != relatedInfo.groupId);
        this.relatedInfo = relatedInfo;
        // Everything starts hidden, so a null relatedInfo leaves the section, source card and more
        // row all gone.
        UIUtils.setViewVisibility(container, View.GONE);
        UIUtils.setViewVisibility(sourceLayout, View.GONE);
        UIUtils.setViewVisibility(moreLayout, View.GONE);
        if(relatedInfo != null){
            
            if(relatedInfo.albumProfile != null){
                UIUtils.setViewVisibility(sourceLayout, View.VISIBLE);
                sourceImage.setUrl(relatedInfo.albumProfile.imageUrl);
                sourceTitle.setText(relatedInfo.albumProfile.title);
                // labels must be non-null here. The first label fills the episode text and the
                // second the host text; missing labels leave those views as they were.
                if(relatedInfo.albumProfile.labels.size() > 0){
                    sourceEpisodes.setText(relatedInfo.albumProfile.labels.get(0));
                }
                if(relatedInfo.albumProfile.labels.size() > 1){
                    sourceHost.setText(relatedInfo.albumProfile.labels.get(1));
                }
                sourceLayout.setOnClickListener(new ContentCardClickListener(this));
            }else {
                sourceLayout.setVisibility(View.GONE);
            }
            
            LinearLayout contentsLayout = contents;
            contentsLayout.removeAllViews();
            // relatedVideos must be non-null whenever relatedInfo is. A section between 1 and
            // size-1 limits the initial rows: 8 videos with section 3 show 3 rows plus the more
            // row, while a section of 0 or 8 shows all 8.
            final int rawCount = relatedInfo.relatedVideos.size();
            int count = rawCount;
            if (relatedInfo.relatedVideoSection > 0 && relatedInfo.relatedVideoSection < relatedInfo.relatedVideos.size()) {
                count = relatedInfo.relatedVideoSection;
            }

            if (rawCount > 0) {
                // The tracker is started for every video (rawCount), not just the rows shown
                // first.
                if(newData) {
                    startLoader(rawCount, 8);
                }
                UIUtils.setViewVisibility(container, View.VISIBLE);
                // This is the same condition that limited count above; when it holds, the root
                // background also switches to the bottom divider.
                if (relatedInfo.relatedVideoSection > 0 && relatedInfo.relatedVideoSection < rawCount) {
                    moreLayout.setVisibility(View.VISIBLE);
                    UIUtils.setBackgroundResource(rootView, R.drawable.bottom_divider_1);
                }
                // Cleared before refilling so holder positions restart at 0, together with the
                // emptied contents layout.
                holders.clear();
                for (int i = 0; i < count; i++) {
                    if (i < count && i < rawCount) {
                        addItem(contentsLayout, relatedInfo.relatedVideos.get(i));
                    }
                }
            }
            // Installed on each non-null call and bound to this relatedInfo; while the more row is
            // hidden it cannot be tapped.
            moreLayout.setOnClickListener(new LoadMoreClickListener(this, relatedInfo, contentsLayout));
        }
    }

    /**
     * Inflates one row chosen by item.type: 0 is a video row, 1 an album row bound to item.extra,
     * and 3 or 4 an ad card, while any other type adds no view. Every row receives the current
     * article's group id, or 0 when there is no article.
     */
    void addItem(LinearLayout contentsLayout, ArticleCellData item) {
        if (item.type == 0) {
            View itemView = inflater.inflate(R.layout.new_related_videos_item, contentsLayout, false);
            contentsLayout.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelatedVideoItemHolder holder = new RelatedVideoItemHolder(context, itemView, imageWidth, imageHeight);
            holder.setCategory(category);
            holder.bind(item.article, article != null ? article.mGroupId : 0, item.filterWords, item.selected);
            holders.add(holder);
        } else if (item.type == 1) {
            View itemView = inflater.inflate(R.layout.related_album_left_layout, contentsLayout, false);
            contentsLayout.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            new AlbumViewHolder(context, itemView, imageWidth, imageHeight).bind(item.extra, article != null ? article.mGroupId : 0);
            // Album holders are not kept, so getItemView returns null for this position.
            holders.add(null);
        } else if (item.type == 3 || item.type == 4) {
            View itemView = inflater.inflate(R.layout.new_related_ad_items, contentsLayout, false);
            contentsLayout.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            DetailAdCard holder = new DetailAdCard(context, itemView, imageWidth, imageHeight);
            holder.setSource(category);
            holder.bind(item, article != null ? article.mGroupId : 0, item.filterWords, item.selected);
            holders.add(holder);
        } else {
            // This keeps one holders entry per item even when no view is added, so from here on
            // holder positions and child indices differ.
            holders.add(null);
        }
    }

    /**
     * Sums the heights of up to maxItemCount rows counted from the bottom of contents, plus the
     * more row if it is visible. It returns 0 when maxItemCount is 0 or less or there are no rows.
     * For example, 6 rows with maxItemCount 2 measure children 5 and 4.
     */
    public int measureHeight(int maxItemCount) {
        int result = 0;
        if (maxItemCount > 0 && contents != null && contents.getChildCount() > 0) {
            int total = contents.getChildCount();
            int childCount = maxItemCount > contents.getChildCount() ? contents.getChildCount() : maxItemCount;
            // GONE rows are skipped but still use up one of the maxItemCount slots.
            for (int index = 1; index <= childCount; index++) {
                View child = contents.getChildAt(total - index);
                if (child != null && child.getVisibility() != View.GONE) {
                    if (child.getHeight() > 0) {
                        result += child.getHeight();
                    } else {
                        // A row that has not been laid out yet is measured with the contents width
                        // as its limit and an unbounded height.
                        child.measure(
                                View.MeasureSpec.makeMeasureSpec(contents.getWidth(), View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        result += child.getMeasuredHeight();
                    }
                }
            }

            if (UIUtils.isViewVisible(moreLayout)) {
                if (moreLayout.getHeight() > 0) {
                    result += moreLayout.getHeight();
                } else {
                    // Measured against the container width, or width 0 when there is no container.
                    moreLayout.measure(
                            View.MeasureSpec.makeMeasureSpec(container == null ? 0 : container.getWidth(), View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    result += moreLayout.getMeasuredHeight();
                }
            }
        }
        return result;
    }

    /**
     * Replaces the impression tracker; count is the number of related items and type 8 selects vid
     * mode. It does nothing for a non-positive count or when there is no related info.
     */
    private void startLoader(int count, int type) {
        if (count <= 0 || relatedInfo == null) {
            return;
        }
        // The old tracker is released and dropped from the lifecycle host first, so it stops
        // reporting.
        if (loader != null) {
            loader.release();
            if (context instanceof com.ss.android.common.app.LifeCycleMonitorHost) {
                ((com.ss.android.common.app.LifeCycleMonitorHost) context).unregisterLifeCycleMonitor(loader);
            }
        }
        boolean useVid = type == 8;
        // The tracker key adds the article vid to the related group and item ids only in vid mode
        // and only when an article is set; type is passed as both tip type and content type.
        loader = new RelatedVideoLoader(this, ArticleMiscUtils.buildKey(relatedInfo.groupId, relatedInfo.itemId, useVid && article != null ? article.mVid : null), type, type, useVid);
        if (context instanceof com.ss.android.common.app.LifeCycleMonitorHost) {
            ((com.ss.android.common.app.LifeCycleMonitorHost) context).registerLifeCycleMonitor(loader);
        }
        // The second argument is 36 in vid mode and 37 otherwise; contentType is stored only after
        // start returns.
        loader.start(count, useVid ? 36 : 37);
        contentType = type;
    }

    /**
     * Tells the tracker which row indices fall inside screenRange, given as window y coordinates
     * [top, bottom]. It sends -1, -1 when the list is hidden, the range is empty or the rows lie
     * outside it. It returns without reporting when there is no tracker, contentType is not 8,
     * there are no rows or the first row has no height.
     */
    public void updateVisibleRange(int[] screenRange) {
        if (loader == null || screenRange == null) {
            return;
        }
        ViewGroup container = null;
        switch (contentType) {
            case 8:
                container = contents;
                break;
        }
        if (container == null) {
            return;
        }
        int childCount = container.getChildCount();
        if (childCount <= 0) {
            return;
        }
        int startPosition = -1;
        int endPosition = -1;
        if (container.getVisibility() == View.VISIBLE && screenRange[1] > screenRange[0]) {
            View firstChild = container.getChildAt(0);
            View lastChild = container.getChildAt(childCount - 1);
            int itemHeight = firstChild.getHeight();
            if (itemHeight <= 0) {
                return;
            }
            firstChild.getLocationInWindow(location);
            int top = location[1];
            lastChild.getLocationInWindow(location);
            // every row is taken to be as tall as the first one
            int bottom = location[1] + itemHeight;
            if (top > screenRange[1] || bottom < screenRange[0]) {
                // not visible
                startPosition = endPosition = -1;
            } else {
                // Start is the first row that touches the top of the range. For example, with
                // screenRange [100, 500], the first row at 0 and a row height of 100, start = 100
                // / 100 = 1.
                startPosition = top < screenRange[0] ? (screenRange[0] - top) / itemHeight : 0;
                // End is the last row when the list ends above the bottom of the range; otherwise
                // it is the row holding the bottom edge, stepping back one when that edge falls
                // exactly on a row boundary. With 8 rows in the example, bottom = 700 + 100 = 800,
                // so end = min(7, 500 / 100 - 1) = 4.
                endPosition = bottom < screenRange[1] ? (childCount - 1) : Math.min(childCount - 1, (screenRange[1] - top) / itemHeight - ((screenRange[1] - top) % itemHeight == 0 ? 1 : 0));
            }
        }

        loader.updateVisibleRange(startPosition, endPosition);
    }

    /**
     * Shared buffer that getLocationInWindow fills on each updateVisibleRange call.
     */
    private int[] location = new int[2];

    public ArticleDetailInfo getRelatedInfo() {
        return relatedInfo;
    }

    /**
     * Returns the view behind holders[position] for video rows and ad cards. It returns null for
     * album rows, unknown types or a position out of range, which is only logged.
     */
    public View getItemView(int position) {
        View result = null;
        if (position >= 0 && position < holders.size()) {
            Object holder = holders.get(position);
            if (holder instanceof RelatedVideoItemHolder) {
                result = ((RelatedVideoItemHolder) holder).getItemView();
            } else if (holder instanceof DetailAdCard) {
                result = ((DetailAdCard) holder).getView();
            }
        } else {
            Logger.d("RelatedVideoHolder", " IndexOutOfBoundsException ");
        }
        return result;
    }

}
