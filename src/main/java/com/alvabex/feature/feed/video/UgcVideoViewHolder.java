/*
 * Binds a UGC video card in the feed. bindViews looks up the child views and attaches the card and
 * more-button listeners, and bindData fills in the thumbnail, title and counts from the cell's
 * video entity. The disliked flag, the bound entity and the cell are package fields shared with
 * the listener classes, which read them on each tap. The action dialog's results return through
 * actionStateListener. bindViews should run before bindData, because the thumbnail and more button
 * are only looked up there.
 */
package com.alvabex.feature.feed.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.feed.widget.DisLikeCoverView;
import com.ss.android.action.impression.ActionItem;
import com.ss.android.action.impression.ActionItemHolder;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.UGCVideoEntity;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.module.feed.FeedEventListener;
import com.ss.android.module.feed.ui.FeedImageUtils;
import com.zenretor.android.R;

public class UgcVideoViewHolder extends RecyclerView.ViewHolder implements ActionItemHolder, FeedEventListener {
    /**
     * Created in bindViews from the activity behind the context; the more button does nothing
     * while it is null.
     */
    VideoActionHelper actionHelper;
    NightModeAsyncImageView largeImage;
    private TextView titleView;
    private ImageView playCountIcon;
    private TextView playCountText;
    private TextView commentCountText;
    private ImageView moreButton;
    private ActionItem eventLogger;
    private DisLikeCoverView dislikeCover;
    UGCVideoEntity ugcVideo;
    CellRef cellRef;
    CellSelectListener cellClickListener;
    /**
     * Copied from the entity on each bind; while it is true, taps on the card and the more button
     * are ignored.
     */
    boolean disliked;

    public UgcVideoViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Field initializers run before the constructor body, so this listener already refers to this
     * holder when bindViews installs it.
     */
    private final View.OnClickListener moreClickListener = new MoreButtonClickListener(this);

    public void setCommentVisibility(int visibility) {
        UIUtils.setViewVisibility(commentCountText, visibility);
    }

    public void bindViews(Context context) {
        if (itemView == null || context == null) {
            return;
        }
        actionHelper = new VideoActionHelper(ActivityUtils.getActivity(context));
        largeImage = (NightModeAsyncImageView) itemView.findViewById(R.id.large_image);
        titleView = (TextView) itemView.findViewById(R.id.video_title);
        playCountIcon = (ImageView) itemView.findViewById(R.id.play_count_icon);
        playCountText = (TextView) itemView.findViewById(R.id.play_count_text);
        commentCountText = (TextView) itemView.findViewById(R.id.comment_count_text);
        moreButton = (ImageView) itemView.findViewById(R.id.img_more);
        if (largeImage != null) {
            // Draws black at alpha 20 of 255 over the thumbnail with SRC_OVER, which darkens it
            // slightly.
            largeImage.setColorFilter(Color.argb(20, 0, 0, 0), PorterDuff.Mode.SRC_OVER);
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(moreClickListener);
        }
        // Each call creates a new card click listener that replaces the previous one.
        itemView.setOnClickListener(new ItemClickListener4(this));
    }

    // Hides the card content and shows the loading progress instead.
    public void hideContent() {
        if (this.itemView != null) {
            UIUtils.setViewVisibility(titleView, View.GONE);
            UIUtils.setViewVisibility(largeImage, View.GONE);
            UIUtils.setViewVisibility(playCountIcon, View.GONE);
            UIUtils.setViewVisibility(playCountText, View.GONE);
            UIUtils.setViewVisibility(commentCountText, View.GONE);
            UIUtils.setViewVisibility(moreButton, View.GONE);
            UIUtils.setViewVisibility(dislikeCover, View.GONE);
            // The card stops taking clicks while only the progress stub is shown.
            this.itemView.setClickable(false);
            ViewStub progressBar = (ViewStub) this.itemView.findViewById(R.id.progress_bar);
            if (progressBar != null) {
                progressBar.inflate();
            }
        }
    }

    public void setSize(int width, int height) {
        // A width or height that is zero or negative leaves the size unchanged.
        if (width > 0 && height > 0) {
            UIUtils.setLayoutSize(this.itemView, width, height);
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        // A single negative value rejects the whole call and leaves the old padding in place.
        if (left >= 0 && top >= 0 && right >= 0 && bottom >= 0) {
            UIUtils.setViewPadding(this.itemView, left, top, right, bottom);
        }
    }

    public void bindData(CellRef cellRef) {
        if (cellRef == null || cellRef.ugcVideoEntity == null) {
            return;
        }
        this.cellRef = cellRef;
        ugcVideo = cellRef.ugcVideoEntity;
        // The holder's flag is reset from the entity, so a recycled holder does not carry another
        // card's dislike state.
        disliked = ugcVideo.mUserDislike;

        if (ugcVideo.raw_data != null) {
            // Only the first thumbnail in the list is shown.
            if (ugcVideo.raw_data.thumb_image_list != null && !ugcVideo.raw_data.thumb_image_list.isEmpty() && largeImage != null) {
                largeImage.setUrl(ugcVideo.raw_data.thumb_image_list.get(0).url);
            }

            UIUtils.setTextViewText(titleView, ugcVideo.raw_data.title);
            if (ugcVideo.raw_data.action != null) {
                // Counts are formatted by ViewUtils and given fixed text suffixes; the views keep
                // their old text when action data is missing.
                UIUtils.setTextViewText(playCountText,
                        ViewUtils.formatCount(ugcVideo.raw_data.action.play_count) + "次播放");
                UIUtils.setTextViewText(commentCountText,
                        ViewUtils.formatCount(ugcVideo.raw_data.action.comment_count) +
                                "评论");
            }
        }
        // This runs on every bind, so a recycled card hides a previous dislike cover or shows the
        // one for this card.
        updateDislikeCover(disliked);
    }

    @Override
    public ActionItem getActionItem() {
        // Created on first use and then reused for every impression from this holder.
        if(eventLogger == null){
            eventLogger = new ActionItem();
        }
        return eventLogger;
    }

    public void logItemShow() {
        if (cellRef == null || ugcVideo == null) {
            return;
        }
        // Records an impression of type 57 keyed by the entity's item key and group id, with the
        // item id, aggregation type and a fixed cell type as extras.
        getActionItem().addImpression(57, ugcVideo.getItemKey(), String.valueOf(ugcVideo.mGroupId), "", "item_id", ugcVideo.mItemId, "aggr_type", ugcVideo.mAggrType, "cell_type", "double_feed", cellRef.logExtra);
        // The impression timestamp is set only once, on the first show.
        if (ugcVideo.mImpressionTimestamp <= 0) {
            ugcVideo.setImpressionTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * Unbinds the cell and the click listener and clears the thumbnail; the entity and the
     * disliked flag stay until the next bindData.
     */
    @Override
    public void onFeedEvent() {
        cellRef = null;
        cellClickListener = null;
        FeedImageUtils.clearImage(largeImage);
    }

    /**
     * MoreButtonClickListener passes this to the action dialog, so the dialog's results reach this
     * holder.
     */
    VideoActionHelper.ActionCallback actionStateListener = new ActionStateListener(this);

    void updateDislikeCover(boolean show) {
        // The cover stub is inflated on the first call, even when show is false, and the inflated
        // view is kept for later calls.
        if (dislikeCover == null && itemView != null) {
            ViewStub dislikeCover = (ViewStub) itemView.findViewById(R.id.dislike_cover);
            if (dislikeCover != null) {
                this.dislikeCover = (DisLikeCoverView) dislikeCover.inflate();
            }
        }
        if (dislikeCover != null) {
            if (show) {
                // show() runs only when the cover is hidden, so repeated calls with true do not
                // call it again.
                if (dislikeCover.getVisibility() == View.GONE) {
                    dislikeCover.show();
                }
            } else {
                UIUtils.setViewVisibility(dislikeCover, View.GONE);
            }
        }
    }

    public void setCellClickListener(CellSelectListener listener) {
        cellClickListener = listener;
    }
}
