/*
 * Binds one feed cell, a CellRef and its Article, into a left-picture layout and tears it down
 * again when the view is reused. The owner calls findRootViews and setFeedParams before setCell,
 * because binding reads rootView, contentsWrapper, feedType, containerWidth and sourceIconLoader.
 * setCell runs bindContent, which picks layoutType, fills an InfoLayout.InfoModel through the fill
 * helpers and binds the cover. Each fill helper ORs its own bit into flags and sets the matching
 * text. unbind removes listeners, images and visibility changes. The listener fields read
 * position, cellRef, article and feedItem at click time and route actions to feedItem.
 */
package com.alvabex.feature.feed.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.app.constant.FeedDimens;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.InfoLayout;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.article.base.utils.TimeFormatUtils;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.theme.ClickTracker;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.feed.FeedItemView;
import com.ss.android.module.feed.FeedRefreshable;
import com.ss.android.module.feed.FeedView;
import com.ss.android.module.feed.ui.FeedImageUtils;
import com.ss.android.module.video.VideoCellInfo;
import com.ss.android.module.video.api.IVideoControllerHost;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.alvabex.feature.feed.adapter2.FeedViewHolder;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

public class FeedCellViewHolder extends FeedViewHolder implements FeedItemView, FeedRefreshable {

    /**
     * True from setCell until unbind; a setCell that finds it still set logs an error and unbinds
     * first.
     */
    protected boolean bound;
    public CellRef cellRef;
    /**
     * Position passed to feedItem callbacks; -1 until the first setCell.
     */
    public int position = -1;
    public long lastShownTime = 0;

    /**
     * -1 when there is no article or the cell only shows a divider, which also makes unbind skip
     * its view teardown. Otherwise it comes from FeedImageUtils, and only 0 shows and binds the
     * left-picture views.
     */
    int layoutType;
    public Article article;
    public View uploadLayout;
    public ProgressBar uploadProgress;
    public ViewGroup rootView;
    public TextView uploadProgressText;
    public TextView uploadPercentView;
    public InfoLayout infoLayout;
    public AsyncImageView picView;

    public TextView titleView;
    public ViewGroup contentsWrapper;
    public DrawableButton videoTimeView;
    public ViewGroup leftContentsWrapper;
    public ViewGroup leftPicWrapper;
    public TextView deleteView;
    public ImageView moreView;

    ColorFilter colorFilter;
    protected Context context;
    protected AppData appSettings;
    protected Resources resources;
    protected ActionDispatcher actionManager;
    /**
     * Created only when the context is an Activity; VideoMoreClickListener shows no dialog while
     * it is null.
     */
    VideoActionHelper dialogHelper;
    /**
     * Set only when the context implements IVideoControllerHost; otherwise it stays null.
     */
    protected IVideoControllerHost videoService;
    protected int feedType;
    protected SourceIconLoader sourceIconLoader;
    /**
     * Passed with containerHeight to the image-type calculation, and reused as the offline video
     * width in the more dialog.
     */
    protected int containerWidth;
    /**
     * Computed in bindContent before the info layout is filled, since fillSourceIcon and the time
     * and margin choices read it.
     */
    private boolean rightVideoStyle;
    /**
     * Read from dimens once in the constructor and applied to infoLayout when the left views are
     * first looked up.
     */
    protected int sourceIconHeight;
    protected int sourceIconMaxWidth;

    public FeedCellViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        if (this.context instanceof Activity) {
            dialogHelper = new VideoActionHelper(ActivityUtils.getActivity(this.context));
        }
        if (this.context instanceof IVideoControllerHost) {
            videoService = (IVideoControllerHost) this.context;
        }
        appSettings = AppData.getInstance();
        resources = this.context.getResources();
        actionManager = new ActionDispatcher(context);
        sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);
    }

    /**
     * Each listener is built once per holder and reads holder fields when clicked, so it acts on
     * whichever cell is bound at that moment.
     */
    private View.OnClickListener rootClickListener = new RootClickListener2(this);

    final View.OnClickListener dislikeClickListener = new DislikeClickListener(this);

    final View.OnClickListener moreClickListener = new MoreActionClickListener(this);

    private final View.OnClickListener deleteClickListener = new RepinClickListener(this);

    /**
     * Does nothing unless cellRef, article and feedItem are all set. It clears the user's repin
     * and asks feedItem to remove the cell.
     */
    void undoRepin() {
        if (cellRef != null && article != null && feedItem != null) {
            article.mUserRepin = false;
            // The count is clamped at zero, so a count of 0 becomes -1 here and then 0 again.
            article.mRepinCount--;
            if (article.mRepinCount < 0)
                article.mRepinCount = 0;
            feedItem.onCellRemoved(cellRef);
        }
    }

    /**
     * Added to contentsWrapper's view tree observer in setCell and removed in unbind, which also
     * clears contentsWrapper's touch delegate.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ExpandTouchAreaListener(this);

    /**
     * Relies on setCell having stored a non-null cellRef; colorFilter and layoutType are reset
     * first so values from a previous cell do not survive.
     */
    protected void bindContent() {
        colorFilter = null;
        article = cellRef.article;
        layoutType = -1;
        if (article != null) {
            // A divider-only cell hides the contents and leaves layoutType at -1, so no info or
            // cover binding happens.
            if (cellRef.cellType == -3 && article.mJustShowDivider) {
                hideContentsWrapper();
            } else {
                // 计算显示模式
                layoutType = FeedImageUtils.getCellImageType(cellRef, containerWidth, containerHeight);
                // 1.内容绑定
                rootView.setOnClickListener(rootClickListener);
                // Needs layoutType first, because the right-video style only applies when the
                // left-picture layout (0) was chosen.
                rightVideoStyle = cellRef.isRightInVideoCardStyle() && layoutType == 0;
                // 2.bind视图
                bindInfoLayout();
                bindCover();
            }
        }
    }

    /**
     * Layout type 0 shows the root at wrap-content height. Any other type hides it and sets its
     * height to 0, collapsing the cell.
     */
    private void bindInfoLayout() {
        // With the default setting on, the left views are looked up lazily and title, delete and
        // more are bound as well; otherwise only the info layout is filled.
        if (layoutType == 0) {
            UIUtils.setViewVisibility(rootView, View.VISIBLE);
            UIUtils.updateLayout(rootView, -3, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (appSettings.isDefaultEnabled()) {
                initLeftViews();

                contentsWrapper.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);

                // All fill helpers write into this one model, and infoLayout.bind applies the
                // combined flags at the end, so every fill call must come before bind.
                InfoLayout.InfoModel params = InfoLayout.InfoModel.obtain();
                bindTitle(titleView);
                infoLayout.setDislikeOnClickListener(dislikeClickListener);
                infoLayout.setMoreActionClickListener(moreClickListener);
                //delete
                deleteView.setOnClickListener(deleteClickListener);
                ViewUtils.addPressAlphaEffect(deleteView);
                // more
                bindMoreButton();

                // Video flag, source icon and digg count are added only for articles without
                // video.
                if (article != null && !article.hasVideo()) {
                    fillVideoFlag(params);
                    fillSourceIcon(params);
                    fillDiggCount(params);
                }

                fillCommentCount(params);
                // Feed types 10, 11 and 8 show no source in this branch.
                if (feedType != 10 && feedType != 11 && feedType != 8) {
                    fillSource(params);
                }
                // The right-video style limits the title to two lines and sets two contentsWrapper
                // margins to 10 dp; feed type 8 only adds the time.
                if (rightVideoStyle) {
                    fillTime(params);
                    titleView.setMaxLines(2);
                    UIUtils.updateLayoutMargin(contentsWrapper, -3, (int) UIUtils.dip2Px(context, 10),
                            -3, -3);
                    UIUtils.updateLayoutMargin(contentsWrapper, -3, -3, -3, (int) UIUtils.dip2Px(context, 10));
                } else if (feedType == 8) {
                    fillTime(params);
                }
                // Recommend reason is filled last, so its bit (4) joins whatever the earlier
                // helpers set.
                fillRecommendReason(params);
                infoLayout.bind(params);

            } else {
                infoLayout.setVisibility(View.VISIBLE);

                InfoLayout.InfoModel params = InfoLayout.InfoModel.obtain();
                infoLayout.setDislikeOnClickListener(dislikeClickListener);
                infoLayout.setMoreActionClickListener(moreClickListener);

                if (article != null && !article.hasVideo()) {
                    fillVideoFlag(params);
                    fillSourceIcon(params);
                    fillDiggCount(params);
                }

                fillCommentCount(params);
                fillSource(params);
                if (rightVideoStyle) {
                    fillTime(params);
                } else if (feedType == 8) {
                    fillTime(params);
                }
                fillRecommendReason(params);
                infoLayout.bind(params);
            }
        } else {
            // Height 0 plus GONE keeps a non-left layout from taking space in the list.
            UIUtils.setViewVisibility(rootView, View.GONE);
            UIUtils.updateLayout(rootView, -3, 0);
        }
    }

    /**
     * The more button is shown first and then hidden again for feed types without a matching
     * dialog mode.
     */
    private void bindMoreButton() {
        UIUtils.setViewVisibility(moreView, View.VISIBLE);

        VideoActionDialog.DisplayMode displayMode;
        String logTag;
        String categoryName;

        // Feed type 6 maps to history, 7 to favorite and 8 to the UGC mode; each also sets the log
        // tag and category that VideoMoreClickListener reports.
        if (feedType == 6) {
            displayMode = VideoActionDialog.DisplayMode.HISTORY_MORE;
            logTag = "play_history";
            categoryName = "video_history";
        } else if (feedType == 7) {
            displayMode = VideoActionDialog.DisplayMode.FAVORITE_MORE;
            logTag = "favorite";
            categoryName = "favorite";
        } else if (feedType == 8) {
            displayMode = VideoActionDialog.DisplayMode.UGC_MORE;
            logTag = "pgc_homepage";
            categoryName = "pgc";
        } else {
            // 该页面不显示more按钮
            UIUtils.setViewVisibility(moreView, View.GONE);
            // The early return leaves the more view's existing listener in place; only its
            // visibility changes.
            return;
        }

        // A new listener is built on every bind, because the mode, tag and category depend on the
        // current feedType.
        moreView.setOnClickListener(new VideoMoreClickListener(this, displayMode, logTag, categoryName));
    }

    /**
     * Runs only for cells of type -3 whose upload views were looked up, which initLeftViews does
     * only for feed types 10 and 11; the title colour is reset to the default black.
     */
    private void hideUploadViews() {
        if (cellRef.cellType == -3 && uploadLayout != null) {
            UIUtils.setViewVisibility(uploadLayout, View.GONE);
            UIUtils.setViewVisibility(uploadProgressText, View.GONE);
            UIUtils.setViewVisibility(uploadProgress, View.GONE);
            UIUtils.setViewVisibility(uploadPercentView, View.GONE);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.material_black_87));
        }
    }

    /**
     * Bit 4 plus the article's reason text are set only when the cell asks to show a recommend
     * reason.
     */
    void fillRecommendReason(InfoLayout.InfoModel params) {
        if (cellRef.showRecommendReason()) {
            params.flags = params.flags | 4;
            params.recommendReason = article.mRecommendReason;
        }
    }

    /**
     * Does nothing in right-video style; otherwise the icon (bit 0x10) is added only when the
     * recommend reason is shown.
     */
    protected void fillSourceIcon(InfoLayout.InfoModel params) {
        if (!rightVideoStyle) {
            if (!cellRef.showRecommendReason()) {
                return;
            }
            params.flags = params.flags | 0x10;
            params.sourceIcon = cellRef.sourceIcon;
        }
    }

    /**
     * Undoes bindInfoLayout for layout type 0 on unbind; infoLayout is reset only if it is
     * visible.
     */
    private void hideInfoLayout() {
        if (layoutType == 0) {
            if (appSettings.isDefaultEnabled()) {
                if (contentsWrapper != null) {
                    if (infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.reset();
                        infoLayout.setVisibility(View.GONE);
                    }

                    // A visible time view with null or empty text gets a minimum width of
                    // FeedDimens.spacingLarge.
                    if (videoTimeView.getVisibility() == View.VISIBLE) {
                        CharSequence text = videoTimeView.getText();
                        if (text != null && text.length() > 0) {
                        } else {
                            videoTimeView.setMinWidth(FeedDimens.spacingLarge, false);
                        }
                    }
                    // The wrapper is hidden and the title forced visible, so a title hidden for an
                    // empty string comes back for the next cell.
                    contentsWrapper.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                }
            } else {
                if (infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
                    infoLayout.reset();
                    infoLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only layout type 0 binds a cover; pending is cleared in both setting branches once
     * onRefreshComplete has run.
     */
    private void bindCover() {
        if (layoutType == 0) {
            if (appSettings.isDefaultEnabled()) {
                ViewGroup.LayoutParams layoutParams = picView
                        .getLayoutParams();
                layoutParams.width = FeedDimens.leftImageWidth;
                layoutParams.height = FeedDimens.leftImageHeight;
                picView.setLayoutParams(layoutParams);

                // The middle image is preferred, falling back to the first image in the list; with
                // neither, picView is hidden.
                ImageInfo mImage = article.mMiddleImage;
                if (mImage == null && article.mImageInfoList != null && !article.mImageInfoList.isEmpty()) {
                    mImage = article.mImageInfoList.get(0);
                }
                // A video with a positive duration shows it as a clock; a video with duration 0 or
                // less hides the badge.
                if (article.hasVideo()) {
                    UIUtils.setViewVisibility(videoTimeView, View.VISIBLE);
                    if (article.mVideoDuration > 0) {
                        videoTimeView.setText(
                                TimeFormatUtils
                                        .formatSecondsAsClock(article.mVideoDuration),
                                true);
                    } else {
                        UIUtils.setViewVisibility(videoTimeView, View.GONE);
                    }
                } else if (article.mGallaryImageCount > 1 && !LoginHelper.isLogin()) {
                    // Galleries of more than one image show a count instead, but only when the
                    // user is not logged in; the drawable is cleared so no video icon remains.
                    UIUtils.setViewVisibility(videoTimeView, View.VISIBLE);
                    videoTimeView.setDrawable(
                            (Drawable) null,
                            false);
                    String imageCount = resources.getString(R.string.image_count_str,
                            article.mGallaryImageCount);
                    videoTimeView.setText(imageCount,
                            true);
                } else {
                    UIUtils.setViewVisibility(videoTimeView, View.GONE);
                }
                // resetImage prepares picView for the image; the actual bind happens in
                // onRefreshComplete just below.
                if (mImage != null) {
                    FeedImageUtils.resetImage(picView, mImage);
                    UIUtils.setViewVisibility(picView, View.VISIBLE);
                } else {
                    UIUtils.setViewVisibility(picView, View.GONE);
                }
                // Calls onRefreshComplete directly so the cover is bound during setCell itself.
                onRefreshComplete();
                pending = false;
            } else {
                onRefreshComplete();
                pending = false;
            }
        }
    }

    /**
     * Binds whatever image info FeedImageUtils finds on picView, then clears the tag_image_info
     * tag; outside layout type 0 with the default setting, it does nothing.
     */
    @Override
    public void onRefreshComplete() {
        if (layoutType == 0 && appSettings.isDefaultEnabled()) {
            ImageInfo mInfo = FeedImageUtils.getImageInfo(picView);
            if (mInfo != null) {
                ImageBinder.bindImage(picView, mInfo);
                picView.setTag(R.id.tag_image_info, null);
            }
        }
    }

    /**
     * Uses the same condition as onRefreshComplete, so only images that were bound get cleared.
     */
    private void releaseImage() {
        if (layoutType == 0 && appSettings.isDefaultEnabled()) {
            FeedImageUtils.clearImage(picView);
        }
    }

    private void hideContentsWrapper() {
        UIUtils.setViewVisibility(contentsWrapper, View.GONE);
    }

    /**
     * Skipped for the new video style or when the cell hides its source; a source that trims to
     * empty adds nothing.
     */
    void fillSource(InfoLayout.InfoModel params) {
        if (!cellRef.isNewVideoStyle() && cellRef.showSource()) {
            String source = StringUtils.trimString(article.mSource);
            if (source != null && !StringUtils.isEmpty(source.trim())) {
                // The PGC user's avatar is preferred, with the cell's sourceAvatar as fallback.
                // Bit 0x80 and the icon style are set even when neither avatar exists.
                if (cellRef.showSourcePgcHead()) {
                    PgcUser pgcUser = article.mPgcUser;
                    if (pgcUser != null && !StringUtils.isEmpty(pgcUser.avatarUrl)) {
                        params.avatarUrl = StringUtils.trimString(pgcUser.avatarUrl);
                    } else if (!StringUtils.isEmpty(cellRef.sourceAvatar)) {
                        params.avatarUrl = StringUtils.trimString(cellRef.sourceAvatar);
                    }
                    params.flags = params.flags | 0x80;
                    params.sourceIconStyle = cellRef.mSourceIconStyle;
                }
                // Bit 1 carries the trimmed source text.
                params.flags = params.flags | 1;
                params.source = source;
            }
        }
    }

    /**
     * Only left-picture feed types (1 and 3) get a flag, and exactly one of the two bits is set.
     */
    protected void fillVideoFlag(InfoLayout.InfoModel params) {
        if (isLeftPicStyle()) {
            // Cell flag 0x2000 selects bit 0x400; any other cell gets bit 0x40.
            if ((cellRef.cellFlag & 0x2000) > 0) {
                params.flags = params.flags | 0x400;
            } else {
                params.flags = params.flags | 0x40;
            }
        }
    }

    /**
     * Only a positive digg count is shown, as the formatted count followed by the update_digg
     * string with bit 0x200.
     */
    void fillDiggCount(InfoLayout.InfoModel params) {
        if (cellRef.showDiggCount()) {
            int digCount = article.mDiggCount;
            if (digCount > 0) {
                String digg = context.getString(R.string.update_digg);
                String counter = new StringBuilder(ViewUtils.formatCount(digCount)).append(digg).toString();
                params.diggText = counter;
                params.flags = params.flags | 0x200;
            }
        }
    }

    /**
     * The cell's descInfo, when non-empty, replaces any count; every path that shows text sets bit
     * 2.
     */
    void fillCommentCount(InfoLayout.InfoModel params) {
        if (cellRef.showCommentCount()) {
            String descInfo = cellRef.descInfo;
            // Without descInfo, feed types 6, 7, 8, 10 and 11 show the play count, and the others
            // show the comment count, even when that count is 0.
            if (!StringUtils.isEmpty(descInfo)) {
                params.commentText = descInfo;
                params.flags = params.flags | 2;
            } else {
                int commentCount = article.mCommentCount;
                if (feedType == 6
                        || feedType == 7
                        || feedType == 8
                        || feedType == 10
                        || feedType == 11) {
                    String playLabel = context.getString(R.string.video_play_prefix);
                    String counter = new StringBuilder(ViewUtils.formatCount(article.mVideoWatchCount)).append(playLabel).toString();
                    params.commentText = counter;
                    // 显示弹幕数
                    if (article.mDanmakuCount > 0 && ModuleContainer.getModule(DanmakuModule.class).isDanmakuAllowed(article)) {
                        // The danmaku count is appended after two spaces only when positive and
                        // allowed for this article by DanmakuModule.
                        params.commentText += "  " + ViewUtils.formatCount(article.mDanmakuCount) + context.getString(R.string.danmaku_count);
                    }
                    params.flags = params.flags | 2;
                } else {
                    String commentLabel = context.getString(R.string.comment_prefix);
                    String counter = new StringBuilder(ViewUtils.formatCount(commentCount)).append(commentLabel).toString();
                    params.commentText = counter;
                    params.flags = params.flags | 2;
                }
            }
        }
    }

    /**
     * Adds bit 8 and the formatted time only when the cell wants a time.
     */
    void fillTime(InfoLayout.InfoModel params) {
        if (cellRef.showTime()) {
            params.flags = params.flags | 8;
            // behotTime is treated as seconds: multiplying by 1000L gives milliseconds in long
            // arithmetic, e.g. 90 becomes 90000.
            params.timeText = sourceIconLoader.formatTime(cellRef.behotTime * 1000L);
        }
    }

    /**
     * An empty title only hides the view; a non-empty one is shown with cellRef's title marks
     * highlighted.
     */
    private void bindTitle(TextView titleView) {
        String title = article.mTitle;
        if (StringUtils.isEmpty(title)) {
            UIUtils.setViewVisibility(titleView, View.GONE);
        } else {
            titleView.setText(FeedImageUtils.highlightKeyword(context, title, cellRef.titleMarks,
                    false));
            int flag = titleView.getPaintFlags();
            // The strike-through flag is set for a disliked article and explicitly cleared
            // otherwise, since a reused TextView keeps the previous cell's paint flags.
            if (article.mUserDislike) {
                flag = flag | Paint.STRIKE_THRU_TEXT_FLAG;
                titleView.setPaintFlags(flag);
            } else {
                titleView.setPaintFlags(flag & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            titleView.requestLayout();
        }
    }

    /**
     * Feed types 1 and 3 count as left-picture style, which fillVideoFlag requires.
     */
    protected boolean isLeftPicStyle() {
        boolean isLeftPic = feedType == 1
                || feedType == 3;
        return isLeftPic;
    }


    /**
     * Cleared after the cover is bound and on unbind; setRefreshEnabled sets it and isRefreshing
     * reports it.
     */
    private boolean pending = false;

    @Override
    public boolean isRefreshing() {
        return pending;
    }

    @Override
    public void setRefreshEnabled(boolean refreshing) {
        pending = refreshing;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public CellRef getCellRef() {
        return cellRef;
    }

    @Override
    public boolean isCellView(View view) {
        return false;
    }

    /**
     * Must run before setCell, because binding uses rootView and setCell registers on
     * contentsWrapper's view tree observer.
     */
    public void findRootViews(View itemView) {
        rootView = (ViewGroup) itemView.findViewById(R.id.root);
        contentsWrapper = (ViewGroup) itemView.findViewById(R.id.contents_wrapper);
        // Any long-click handler is removed, so the root reacts only to the click listener set in
        // bindContent.
        rootView.setOnLongClickListener(null);
    }

    /**
     * Stores the values binding reads; call before setCell so the first bind uses the right feed
     * type, sizes and icon loader.
     */
    public void setFeedParams(FeedView feedView, int feedType, SourceIconLoader iconLoader,
                              int containerWidth, int containerHeight) {
        this.feedItem = feedView;
        this.feedType = feedType;
        this.sourceIconLoader = iconLoader;
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
    }

    public void setCell(CellRef data, int position) {
        // A null cell is ignored and any previous binding stays in place.
        if (data == null) {
            return;
        }

        // A holder bound twice without unbind is torn down first, so listeners and images from the
        // old cell do not leak into the new one.
        if (bound) {
            Logger.alertErrorInfo("status dirty ! This should not occur !");
            unbind();
        }

        bound = true;
        cellRef = data;
        this.position = position;
        bindContent();
        // Added after bindContent; unbind removes the same listener instance.
        contentsWrapper.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * Each step mirrors a part of setCell or bindContent, so the holder can take another cell
     * afterwards.
     */
    @Override
    public void unbind() {
        super.unbind();
        bound = false;
        contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        contentsWrapper.setTouchDelegate(null);
        rootView.setOnClickListener(null);
        pending = false;
        // Layout-specific teardown runs only when bindContent chose a layout; divider-only or
        // article-less cells skip it.
        if (layoutType != -1) {
            hideInfoLayout();
            releaseImage();
            hideUploadViews();
        }
    }

    /**
     * Looks the left-layout views up once; a non-null picView marks them as found, so later calls
     * return at once.
     */
    protected void initLeftViews() {
        if (picView == null) {
            // title
            titleView = (TextView) rootView.findViewById(R.id.left_title);
            leftContentsWrapper = (ViewGroup) rootView.findViewById(R.id.left_contents_wrapper);
            leftPicWrapper = (ViewGroup) rootView.findViewById(R.id.left_pic_wrapper);
            // video icon and time
            picView = (AsyncImageView) rootView.findViewById(R.id.left_pic);
            videoTimeView = (DrawableButton) rootView.findViewById(R.id.left_video_time);
            videoTimeView.setGravity(Gravity.CENTER, false);
            titleView.setTextSize(15);
            titleView.setLineSpacing(8, 1);
            titleView.setTextColor(context.getResources().getColor(R.color.material_black_87));

            deleteView = (TextView) rootView.findViewById(R.id.left_delete);
            infoLayout = (InfoLayout) rootView.findViewById(R.id.left_info_layout_group);
            infoLayout.setSourceIconHeight(sourceIconHeight);
            infoLayout.setSourceIconMaxWidth(sourceIconMaxWidth);
            infoLayout.popIconView.setId(R.id.right_popicon);

            moreView = (ImageView) rootView.findViewById(R.id.left_title_more);
            moreView.setImageResource(R.drawable.material_ic_more_vert_black_54_small);
            ClickTracker.bind(moreView);

            // Upload views exist only for feed types 10 and 11; type 11 also shrinks the left
            // contents to 70 dp high and shows the empty spacer.
            if (feedType == 10 || feedType == 11) {
                // upload
                uploadLayout = rootView.findViewById(R.id.upload_layout);
                uploadProgress = (ProgressBar) rootView.findViewById(R.id.upload_progress);
                uploadProgressText = (TextView) rootView.findViewById(R.id.upload_progress_text);
                uploadPercentView = (TextView) rootView.findViewById(R.id.upload_progress_percent);

                if (feedType == 11) {
                    // shrink the contents area and show the spacer
                    UIUtils.updateLayout(leftContentsWrapper, ViewGroup.LayoutParams.WRAP_CONTENT, (int) UIUtils.dip2Px(context, 70));
                    UIUtils.setViewVisibility(rootView.findViewById(R.id.empty_space), View.VISIBLE);
                }
            }
        }
    }

    /**
     * Set by setFeedParams and passed with containerWidth to the image-type calculation.
     */
    int containerHeight;

    /**
     * Returns null until the left views have been looked up; RootClickListener2 passes the result
     * to feedItem either way.
     */
    VideoCellInfo createVideoParams() {
        VideoCellInfo params = null;
        if (picView != null) {
            params = new VideoCellInfo();
            params.cellRef = cellRef;
            // picView's width goes into position and its height into offset, read at click time.
            params.position = picView.getWidth();
            params.offset = picView.getHeight();
            // A weak reference keeps this info from holding picView alive after the list drops it.
            params.viewRef = new WeakReference<View>(picView);
        }
        return params;
    }

}
