/*
 * Shows one play-history row: a title, a left thumbnail with a duration or image-count badge, an
 * info line with source, counts and time, plus delete and more buttons. bindRootView must run once
 * first; after that, bind and unbind alternate for each recycled cell. bind fills the views from
 * the cell's article and registers a one-shot pre-draw listener that widens the pop icon's touch
 * area. unbind removes listeners, hides the contents and releases the image. Child views are
 * looked up lazily on the first bind, and clicks go to the MineTabCallback set by the adapter.
 */
package com.alvabex.feature.mine.history;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.mine.mytab.MineTabCallback;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.app.constant.FeedDimens;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.InfoLayout;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.article.base.utils.TimeFormatUtils;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.feed.ui.FeedImageUtils;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.ss.android.theme.ClickTracker;
import com.zenretor.android.R;

public class PlayHistoryViewHolder extends RecyclerViewHolder {
    protected Context context;
    public ViewGroup rootView;
    public ViewGroup contentsWrapper;
    public TextView titleView;
    public DrawableButton durationButton;
    public AsyncImageView thumbnail;
    public ViewGroup leftContentsWrapper;
    public ViewGroup picWrapper;
    public TextView deleteView;
    public ImageView moreButton;
    public InfoLayout infoLayout;
    public Article article;
    public CellRef cell;
    /**
     * Holds -1 until the first bind; afterwards it holds the adapter position passed to bind,
     * which is what a row tap reports.
     */
    public int position = -1;
    /**
     * True between bind and unbind; if a holder is rebound without unbind, bind sees it still set
     * and unbinds first.
     */
    protected boolean bound;
    MineTabCallback callback;
    /**
     * Screen width in pixels minus the item padding, e.g. 1080 - 30 = 1050; sent as the width in
     * the more-dialog video info.
     */
    protected int itemWidth;
    /**
     * Used here only to format the cell's time in fillTime.
     */
    protected SourceIconLoader timeFormatter;
    protected int sourceIconHeight;
    protected int sourceIconMaxWidth;
    protected AppData appData;
    /**
     * Created only when the context is an Activity; when null, the more button does nothing.
     */
    VideoActionHelper actionHelper;

    private View.OnClickListener clickListener = new PlayHistoryItemClickListener(this);
    private final View.OnClickListener deleteListener = new DeleteClickListener(this);
    /**
     * Registered on the contents wrapper in bind, and removed either by itself on its first
     * pre-draw or by unbind.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener =new TouchDelegateListener(this);

    public PlayHistoryViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        if (this.context instanceof Activity) {
            actionHelper = new VideoActionHelper(ActivityUtils.getActivity(this.context));
        }
        appData = AppData.getInstance();
        timeFormatter = new SourceIconLoader(this.context);
        sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);
        itemWidth = this.context.getResources().getDisplayMetrics().widthPixels - this.context.getResources().getDimensionPixelOffset(R.dimen.item_ad_total_padding);
    }

    void deleteItem() {
        // Needs both a bound cell and a callback; the delete itself is left to the callback's
        // onCellAction.
        if (cell != null) {
            if (callback != null) {
                callback.onCellAction(cell);
            }
        }
    }

    public void bindRootView(View rootView) {
        // rootView becomes the child with id root, not the view passed in, and initViews later
        // looks up every child view beneath it.
        this.rootView = (ViewGroup) rootView.findViewById(R.id.root);
        this.contentsWrapper = (ViewGroup)rootView.findViewById(R.id.contents_wrapper);
        this.rootView.setOnLongClickListener(null);
    }

    public void setItemCallback(MineTabCallback callback) {
        this.callback = callback;
    }

    public void bind(CellRef cell, int position) {
        // A null cell is ignored and leaves the previous binding in place.
        if (cell != null) {
            if (bound) {
                Logger.alertErrorInfo("status dirty ! This should not occur !");
                unbind();
            }

            // State is set before bindContent because the fill methods read cell, and position is
            // what a tap reports.
            this.bound = true;
            this.cell = cell;
            this.position = position;
            this.bindContent();
            // Added after the content is bound so that the touch delegate is computed from this
            // row's layout on the next draw.
            this.contentsWrapper.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    protected void bindContent() {
        this.article = cell.article;
        // With no article, nothing is bound and the root gets no click listener, so the row
        // ignores taps.
        if (article != null) {
            rootView.setOnClickListener(clickListener);
            bindLeftContent();
            bindImage();
        }
    }

    private void bindLeftContent() {
        UIUtils.setViewVisibility(this.rootView, View.VISIBLE);
        UIUtils.updateLayout(this.rootView, -3, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Child views are looked up here, on the first bind, rather than in bindRootView.
        initViews();

        this.contentsWrapper.setVisibility(View.VISIBLE);
        this.infoLayout.setVisibility(View.VISIBLE);

        // Each fill method adds its text and a flag bit: source 1, comment or play count 2, time
        // 8, source head 0x80, digg 0x200. A video with source, play count and time shown gets 1 |
        // 2 | 8 = 11.
        InfoLayout.InfoModel infoData = InfoLayout.InfoModel.obtain();

        this.bindTitle(titleView);
        this.deleteView.setOnClickListener(deleteListener);
        ViewUtils.addPressAlphaEffect(deleteView);

        this.bindMoreButton();

        // Digg counts are shown only for articles without video.
        if (article != null && !article.hasVideo()) {
            fillDiggCount(infoData);
        }

        fillPlayCount(infoData);

        this.fillSource(infoData);
        this.fillTime(infoData);

        titleView.setMaxLines(2);

        UIUtils.updateLayoutMargin(contentsWrapper, -3, (int)UIUtils.dip2Px(context, 10.0f), -3, (int)UIUtils.dip2Px(context, 10.0f));
        this.infoLayout.bind(infoData);
    }

    private void bindMoreButton() {
        UIUtils.setViewVisibility(moreButton, View.VISIBLE);

        VideoActionDialog.DisplayMode displayMode = VideoActionDialog.DisplayMode.HISTORY_MORE;
        moreButton.setOnClickListener(new MoreClickListener(this, displayMode, "play_history"));

    }

    /**
     * Undoes what bindLeftContent showed so that a recycled row starts hidden: the info line is
     * reset, the contents are hidden and the title is made visible again, since bindTitle hides it
     * for an empty title.
     */
    private void hideContent() {
        if (contentsWrapper != null) {
            if (infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
                infoLayout.reset();
                infoLayout.setVisibility(View.GONE);
            }
            if (durationButton != null && durationButton.getVisibility() == View.VISIBLE) {
                CharSequence label = durationButton.getText();
                if (label == null || label.length() == 0) {
                    durationButton.setMinWidth(FeedDimens.spacingLarge, false);
                }
            }
            contentsWrapper.setVisibility(View.GONE);
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindImage() {
        ViewGroup.LayoutParams lp = this.thumbnail.getLayoutParams();
        // Fixed to the feed's left-image size whatever the image's own dimensions.
        lp.width = FeedDimens.leftImageWidth;
        lp.height = FeedDimens.leftImageHeight;
        this.thumbnail.setLayoutParams(lp);

        ImageInfo imageInfo = article.mMiddleImage;
        // Falls back to the first image in the list when there is no middle image; with neither,
        // the thumbnail is hidden below.
        if (imageInfo == null) {
            if (article.mImageInfoList != null && !article.mImageInfoList.isEmpty()) {
                imageInfo = article.mImageInfoList.get(0);
            }
        }

        // Badge choice: a video with a positive duration shows its length as a clock, and a video
        // with zero or negative duration shows none. A non-video gallery of two or more images
        // shows its image count, but only when the user is not logged in; anything else shows no
        // badge.
        if (article.hasVideo()) {
            UIUtils.setViewVisibility(durationButton, View.VISIBLE);
            if (article.mVideoDuration > 0) {
                this.durationButton.setText(TimeFormatUtils.formatSecondsAsClock(article.mVideoDuration), true);
            } else {
                UIUtils.setViewVisibility(durationButton, View.GONE);
            }
        } else if (article.mGallaryImageCount > 1 && !LoginHelper.isLogin()) {
            UIUtils.setViewVisibility(durationButton, View.VISIBLE);
            this.durationButton.setDrawable((Drawable) null, false);
            Resources res = this.context.getResources();
            String imageCountStr = res.getString(R.string.image_count_str, Integer.valueOf(article.mGallaryImageCount));
            this.durationButton.setText(imageCountStr, true);
        } else {
            UIUtils.setViewVisibility(durationButton, View.GONE);
        }

        if (imageInfo != null) {
            FeedImageUtils.resetImage(thumbnail, imageInfo);
            UIUtils.setViewVisibility(this.thumbnail, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(this.thumbnail, View.GONE);
        }

        // Called last, after resetImage has received the chosen image.
        bindThumbnail();
    }

    public void bindThumbnail() {
        ImageInfo info = FeedImageUtils.getImageInfo(this.thumbnail);
        if (info != null) {
            ImageBinder.bindImage(this.thumbnail, info);
            this.thumbnail.setTag(R.id.tag_image_info, null);
        }
    }

    private void releaseImage() {
        FeedImageUtils.clearImage(this.thumbnail);
    }

    void fillSource(InfoLayout.InfoModel info) {
        // New-style video cells and cells that hide the source add nothing to the info line.
        if (cell.isNewVideoStyle()) {
            return;
        } else if (!cell.showSource()) {
            return;
        }

        String sourceName = StringUtils.trimString(article.mSource);
        // A source that is blank after trimming adds nothing.
        if (sourceName != null && !StringUtils.isEmpty(sourceName.trim())) {
            if (cell.showSourcePgcHead()) {
                PgcUser pgcUser = article.mPgcUser;
                if (pgcUser != null && !StringUtils.isEmpty(pgcUser.avatarUrl)) {
                    // The publisher's avatar is preferred, then the cell's source avatar; the 0x80
                    // flag and icon style are set even when neither exists.
                    info.avatarUrl = StringUtils.trimString(pgcUser.avatarUrl);
                } else if (!StringUtils.isEmpty(cell.sourceAvatar)) {
                    info.avatarUrl = StringUtils.trimString(cell.sourceAvatar);
                }
                info.flags |= 0x80;
                info.sourceIconStyle = cell.mSourceIconStyle;
            }

            info.flags |= 1;
            info.source = sourceName;
        }
    }

    void fillDiggCount(InfoLayout.InfoModel info) {
        if (cell.showDiggCount()) {
            int diggCount = article.mDiggCount;
            if (diggCount > 0) {
                String diggStr = context.getString(R.string.update_digg);
                info.diggText = ViewUtils.formatCount(diggCount) + diggStr ;
                info.flags |= 0x200;
            }
        }
    }

    void fillPlayCount(InfoLayout.InfoModel info) {
        if (cell.showCommentCount()) {
            String customizedDescription = cell.descInfo;
            // A non-empty descInfo replaces the play count text entirely.
            if (!StringUtils.isEmpty(customizedDescription)) {
                info.commentText = customizedDescription;
                info.flags |= 2;
            } else {
                String s = context.getString(R.string.video_play_prefix);
                info.commentText = ViewUtils.formatCount(article.mVideoWatchCount) + s;

                // The danmaku count is appended after two spaces, only when it is positive and
                // DanmakuModule allows danmaku for this article.
                if (article.mDanmakuCount > 0 && ModuleContainer.getModule(DanmakuModule.class).isDanmakuAllowed(article)) {
                    info.commentText += "  " + ViewUtils.formatCount(article.mDanmakuCount) + context.getString(R.string.danmaku_count);
                }
                info.flags |= 2;
            }
        }
    }

    protected void fillTime(InfoLayout.InfoModel info) {
        if (cell.showTime()) {
            info.flags |= 8;
            // behotTime is in seconds; multiplying by 1000L gives milliseconds as a long, e.g.
            // 1500000000 becomes 1500000000000 without int overflow.
            info.timeText = timeFormatter.formatTime(cell.behotTime * 1000L);
        }
    }

    private void bindTitle(TextView title) {
        String text = article.mTitle;
        if (StringUtils.isEmpty(text)) {
            UIUtils.setViewVisibility(title, View.GONE);
        } else {
            title.setText(FeedImageUtils.highlightKeyword(this.context, text, cell.titleMarks, false));
            int textFlag = title.getPaintFlags();
            // The strike-through flag is set or cleared on every bind because the TextView is
            // reused across rows.
            if (article.mUserDislike) {
                title.setPaintFlags(textFlag | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                title.setPaintFlags(textFlag & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            title.requestLayout();
        }
    }

    public void unbind() {
        // Requires bindRootView to have run, since contentsWrapper and rootView are used here
        // without null checks.
        this.bound = false;
        // Removes the pre-draw listener in case it never fired, and drops the delegate so the old
        // pop icon area no longer takes touches.
        this.contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
        this.contentsWrapper.setTouchDelegate(null);
        this.rootView.setOnClickListener(null);
        this.hideContent();
        this.releaseImage();
    }

    protected void initViews() {
        // thumbnail doubles as the marker that lookups were done, so they run once per holder.
        if (this.thumbnail == null) {
            this.titleView = (TextView) rootView.findViewById(R.id.left_title);
            this.leftContentsWrapper = (ViewGroup) rootView.findViewById(R.id.left_contents_wrapper);
            this.picWrapper = (ViewGroup) rootView.findViewById(R.id.left_pic_wrapper);
            this.thumbnail = (AsyncImageView) rootView.findViewById(R.id.left_pic);
            this.durationButton = (DrawableButton) rootView.findViewById(R.id.left_video_time);
            durationButton.setGravity(Gravity.CENTER, false);
            // 15sp title text, with 8 extra pixels between lines.
            titleView.setTextSize(15.0f);
            titleView.setLineSpacing(8.0f, 1.0f);
            titleView.setTextColor(context.getResources().getColor(R.color.material_black_87));
            this.deleteView = (TextView) rootView.findViewById(R.id.left_delete);
            this.infoLayout = (InfoLayout) rootView.findViewById(R.id.left_info_layout_group);
            infoLayout.setSourceIconHeight(sourceIconHeight);
            infoLayout.setSourceIconMaxWidth(sourceIconMaxWidth);
            infoLayout.popIconView.setId(R.id.right_popicon);
            moreButton = (ImageView) rootView.findViewById(R.id.left_title_more);
            moreButton.setImageResource(R.drawable.material_ic_more_vert_black_54_small);
            ClickTracker.attach(moreButton);
        }
    }
}
