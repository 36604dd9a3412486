/*
 * Binds one feed cell (a CellRef and its Article) into a RecyclerView row for video lists whose
 * feedStyle selects history, favorite, pgc or upload behaviour. bindViews must run first to supply
 * root and contentsWrapper. bind() then stores the cell and calls bindData, which takes one of two
 * paths. Normal cells set displayState to 0, look up child views lazily in initViews, build an
 * InfoLayout.InfoModel through the add* helpers and load the thumbnail. Cells of type -3 stay at
 * displayState -1 and show upload progress instead. recycle() undoes a bind and must run before
 * the next one; the static helpers highlight keywords and store a pending ImageInfo in a view tag,
 * which onRefreshComplete binds and clears.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.ss.android.account.SpipeData;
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
import com.ss.android.article.base.ui.UgcMoreDialog;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.article.base.utils.TimeFormatUtils;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.feed.FeedRefreshable;
import com.ss.android.module.ugc.UploadServiceProxy;
import com.ss.android.module.video.api.IVideoControllerHost;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.ss.android.theme.ClickTracker;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.io.File;

/**
 * Child views other than root and contentsWrapper stay null until initViews first runs, so every
 * method that touches them runs after initViews or checks for null first.
 */
public class UgcFeedViewHolder extends RecyclerView.ViewHolder implements FeedRefreshable {
    protected final ItemClickListener callback;
    protected Context context;
    protected SpipeData accountManager;
    protected final Resources resources;
    protected final int itemWidth; //item的宽度，不随分栏变化
    /**
     * True between bind() and recycle(); bind() on a holder that is still bound logs an error and
     * recycles it first, so listeners and view state are never applied twice.
     */
    protected boolean bound;
    public CellRef cellRef;
    /**
     * -1 for the upload and divider paths and for a null article, 0 once the normal content path
     * has run; unbindContent, clearImageTag, bindImages and onRefreshComplete act only when it is
     * 0.
     */
    int displayState;
    public ViewGroup root;
    public ViewGroup contentsWrapper;
    public TextView titleView;
    public ViewGroup leftContentsWrapper;
    public ViewGroup picWrapper;
    public AsyncImageView picView;
    public DrawableButton videoTimeButton;
    public InfoLayout infoLayout;
    public TextView deleteView;

    protected final ActionDispatcher actionHelper;
    /**
     * Used only by addTime, to turn the cell's hot time into display text.
     */
    protected SourceIconLoader timeFormatter;
    protected IVideoControllerHost videoApi;
    VideoActionHelper dialogHelper;

    /**
     * Chooses per-list behaviour: 6, 7 and 8 pick the more-dialog mode in bindMoreButton; 10 and
     * 11 enable the upload views and status handling; 1 and 3 count as special styles in
     * addTypeFlag.
     */
    protected int feedStyle;
    public View uploadLayout;
    public ProgressBar uploadProgress;
    public TextView uploadProgressText;
    public TextView uploadPercentText;
    /**
     * Stays -1 until bind() stores the adapter position.
     */
    public int position = -1;
    public long timestamp = 0;
    public Article article;
    protected AppData settings;
    /**
     * Together with sourceIconMaxWidth, read once here and passed to infoLayout in initViews.
     */
    protected final int sourceIconHeight;
    protected final int sourceIconMaxWidth;

    //是否以新视频卡片样式显示
    private boolean inVideoCardStyle;
    public ImageView moreButton;
    /**
     * Copied from article.mVideoUploadEvent in bindData and read by the upload binding and status
     * methods.
     */
    public VideoUploadEvent uploadEvent;

    /**
     * Captures only context-level helpers and dimensions here. No child view is looked up at this
     * point; bindViews and initViews supply the views later.
     */
    public UgcFeedViewHolder(Context context, ItemClickListener listener, int feedStyle, View view) {
        super(view);
        this.context = context;
        this.callback = listener;
        this.feedStyle = feedStyle;

        accountManager = SpipeData.getInstance();
        settings = AppData.getInstance();
        resources = this.context.getResources();
        actionHelper = new ActionDispatcher(context);
        timeFormatter = new SourceIconLoader(this.context);

        final Resources resources = this.context.getResources();
        // Screen width minus the total horizontal padding. For example, a 1080 px wide screen with
        // 60 px of padding gives 1020.
        itemWidth = resources.getDisplayMetrics().widthPixels
                - resources.getDimensionPixelOffset(R.dimen.item_ad_total_padding);

        sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);

        // videoApi stays null unless the context implements IVideoControllerHost, and
        // dialogHelper stays null for a non-Activity context.
        if (this.context instanceof IVideoControllerHost) {
            videoApi = (IVideoControllerHost) this.context;
        }
        if (context instanceof Activity) {
            dialogHelper = new VideoActionHelper(ActivityUtils.getActivity(this.context));
        }
    }

    /**
     * Undoes a favourite locally by clearing the flag and decrementing the count. The clamp keeps
     * a count that was already 0 at 0 instead of letting it go to -1. It does nothing while no
     * cell or article is bound.
     */
    void clearRepin() {
        if (cellRef != null && article != null) {
            article.mUserRepin = false;
            article.mRepinCount--;
            if (article.mRepinCount < 0) {
                article.mRepinCount = 0;
            }
        }
    }

    /**
     * Relies on bind() having checked cellRef for null. Type -3 with mJustShowDivider only hides
     * the contents. Type -3 without it binds upload progress, but only when an upload event is
     * attached. Every other type takes the normal content path. A null article leaves the row as
     * it was, with displayState at -1.
     */
    protected void bindData() {
        article = cellRef.article;
        displayState = -1;
        if (article != null) {
            if (cellRef.cellType == -3 && article.mJustShowDivider) {
                hideContents();
            } else if (cellRef.cellType == -3) {
                if (article.mVideoUploadEvent != null) {
                    uploadEvent = article.mVideoUploadEvent;
                    bindUploadingVideo();
                }
            } else {
                displayState = 0;
                root.setOnClickListener(contentClickListener);
                // 是否以新横版视频卡片样式显示
                inVideoCardStyle = cellRef.isRightInVideoCardStyle() && displayState == 0;
                UIUtils.setVisibility(deleteView, View.GONE);
                bindInfoLayout();
                bindImages();
            }
        }
    }


    /**
     * Builds one InfoModel and hands it to infoLayout.bind. Each add* helper ORs a bit into flags
     * and fills the matching field, and InfoLayout reads those bits. With isDefaultEnabled, title,
     * delete and more buttons and upload status are bound as well; without it, only the info row
     * is built.
     */
    private void bindInfoLayout() {
        if (displayState == 0) {
            UIUtils.setVisibility(root, View.VISIBLE);
            // -2 is WRAP_CONTENT, so the height returns to wrap content after the zero height set
            // in the hidden branch below.
            UIUtils.setLayoutSize(root, -3, -2);
            // Must come before any child view is used, because those fields are null until the
            // first call.
            initViews();
            if (settings.isDefaultEnabled()) {
                contentsWrapper.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);
                InfoLayout.InfoModel infoItem = InfoLayout.InfoModel.obtain();
                bindTitle(titleView);
                deleteView.setOnClickListener(deleteClickListener);
                ViewUtils.addPressAlphaEffect(deleteView);
                // Runs before bindUploadStatus, so for styles 10 and 11 the button it hides is
                // shown again with a report listener.
                bindMoreButton();
                // Video articles skip the type flag, source icon and digg count, and keep only
                // comments, source, time and reason.
                if (article != null && !article.hasVideo()) {
                    addTypeFlag(infoItem);
                    addSourceIcon(infoItem);
                    addDiggCount(infoItem);
                }
                addCommentCount(infoItem);
                if (feedStyle == 10 || feedStyle == 11) {
                    bindUploadStatus(infoItem);
                }
                // Source is omitted for the pgc homepage (8) and the upload styles (10 and 11).
                if (feedStyle != 10 && feedStyle != 11 &&
                        feedStyle != 8) {
                    addSource(infoItem);
                }

                // The video card style adds the time, limits the title to two lines, and gives the
                // contents a 10 dp top margin and a 10 dp bottom margin in two separate calls.
                if (inVideoCardStyle) {
                    addTime(infoItem);
                    titleView.setMaxLines(2);
                    UIUtils.setMargins(contentsWrapper, -3, (int) UIUtils.dipToPx(context, 10), -3, -3);
                    UIUtils.setMargins(contentsWrapper, -3, -3, -3, (int) UIUtils.dipToPx(context, 10));
                } else if (feedStyle == 8) {
                    addTime(infoItem);
                }

                addRecommendReason(infoItem);
                infoLayout.bind(infoItem);
            } else {
                infoLayout.setVisibility(View.VISIBLE);
                InfoLayout.InfoModel infoItem = InfoLayout.InfoModel.obtain();
                if (article != null && !article.hasVideo()) {
                    addTypeFlag(infoItem);
                    addSourceIcon(infoItem);
                    addDiggCount(infoItem);
                }
                addCommentCount(infoItem);
                addSource(infoItem);
                if (inVideoCardStyle) {
                    addTime(infoItem);
                } else if (feedStyle == 8) {
                    addTime(infoItem);
                }

                addRecommendReason(infoItem);
                infoLayout.bind(infoItem);
            }
        } else {
            // Any state other than 0 hides root and collapses it to zero height, so the row takes
            // no space in the list.
            UIUtils.setVisibility(root, View.GONE);
            UIUtils.setLayoutSize(root, -3, 0);
        }
    }

    /**
     * Maps feedStyle to a dialog mode, a category name and an event page: 6 maps to history, 7 to
     * favorite and 8 to the pgc homepage. Every other style hides the button and returns before a
     * listener is set.
     */
    private void bindMoreButton() {
        UIUtils.setVisibility(moreButton, View.VISIBLE);
        final VideoActionDialog.DisplayMode displayMode;
        final String eventPage;
        final String categoryName;
        if (feedStyle == 6) {
            displayMode = VideoActionDialog.DisplayMode.HISTORY_MORE;
            categoryName = "video_history";
            eventPage = "play_history";
        } else if (feedStyle == 7) {
            displayMode = VideoActionDialog.DisplayMode.FAVORITE_MORE;
            categoryName = "favorite";
            eventPage = "favorite";
        } else if (feedStyle == 8) {
            displayMode = VideoActionDialog.DisplayMode.UGC_MORE;
            categoryName = "pgc";
            eventPage = "pgc_homepage";
        } else {
            UIUtils.setVisibility(moreButton, View.GONE);
            return;
        }
        moreButton.setOnClickListener(new PointPanelClickListener(this, displayMode, eventPage, categoryName));
    }

    /**
     * Only acts on upload cells (type -3). A non-null uploadLayout means initViews ran for style
     * 10 or 11, so titleView is set too, and its default colour can be restored.
     */
    private void resetUploadViews() {
        if (cellRef != null && cellRef.cellType == -3) {
            if (uploadLayout != null) {
                UIUtils.setVisibility(uploadLayout, View.GONE);
                UIUtils.setVisibility(uploadProgressText, View.GONE);
                UIUtils.setVisibility(uploadProgress, View.GONE);
                UIUtils.setVisibility(uploadPercentText, View.GONE);
                titleView.setTextColor(ContextCompat.getColor(context, R.color.material_black_87));
            }
        }
    }

    /**
     * Sets bit 4 and copies the article's reason only when the cell asks for it.
     */
    void addRecommendReason(InfoLayout.InfoModel result) {
        if (cellRef.showRecommendReason()) {
            result.flags |= 4;
            result.recommendReason = article.mRecommendReason;
        }
    }

    /**
     * Sets bit 0x10 with the cell's icon. It adds nothing in video card style or when
     * showRecommendReason() is false.
     */
    protected void addSourceIcon(InfoLayout.InfoModel result) {
        if (inVideoCardStyle || !cellRef.showRecommendReason()) {
            return;
        }

        result.flags |= 0x10;
        result.sourceIcon = cellRef.sourceIcon;
    }

    /**
     * Reverses the state-0 binding. videoTimeButton is used without a null check because state 0
     * implies initViews ran. If the button is visible with empty text, its minimum width is reset
     * to spacingLarge. Finally the contents are hidden and the title is made visible again, since
     * bindTitle can hide it.
     */
    private void unbindContent() {
        if (displayState == 0) {
            if (settings.isDefaultEnabled()) {
                if (contentsWrapper != null) {
                    if (infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.reset();
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (videoTimeButton.getVisibility() == View.VISIBLE) {
                        CharSequence text = videoTimeButton.getText();
                        if (text == null || text.length() == 0) {
                            videoTimeButton.setMinWidth(FeedDimens.spacingLarge,false);
                        }
                    }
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
     * Picks mMiddleImage, and if it is null falls back to the first entry of mImageInfoList.
     * Videos show their duration when it is positive. Articles with more than one gallery image
     * show the count, but only when the user is not logged in. Anything else hides the overlay.
     */
    private void bindImages() {
        if (displayState == 0) {
            if (settings.isDefaultEnabled()) {
                ViewGroup.LayoutParams params = picView.getLayoutParams();
                params.width = FeedDimens.leftImageWidth;
                params.height = FeedDimens.leftImageHeight;
                picView.setLayoutParams(params);

                ImageInfo imageInfo = article.mMiddleImage;
                if (imageInfo == null && article.mImageInfoList != null && !article.mImageInfoList.isEmpty()) {
                    imageInfo = article.mImageInfoList.get(0);
                }

                if (article.hasVideo()) {
                    UIUtils.setVisibility(videoTimeButton, View.VISIBLE);
                    if (article.mVideoDuration > 0) {
                        videoTimeButton.setText(
                                TimeFormatUtils.formatSecondsAsClock(article.mVideoDuration),
                                true);
                    } else {
                        UIUtils.setVisibility(videoTimeButton, View.GONE);
                    }
                } else if (article.mGallaryImageCount > 1 && !LoginHelper.isLoggedIn()) {
                    // Show gallary image count
                    UIUtils.setVisibility(videoTimeButton, View.VISIBLE);
                    // Removes any icon so the button shows only the image count text.
                    videoTimeButton.setDrawable((Drawable) null, false);
                    String text = resources.getString(R.string.image_count_str, article.mGallaryImageCount);
                    videoTimeButton.setText(text, true);
                } else {
                    UIUtils.setVisibility(videoTimeButton, View.GONE);
                }

                // loadImage only shows a placeholder and stores the ImageInfo in a tag; the
                // onRefreshComplete call below does the actual binding.
                if (imageInfo != null) {
                    loadImage(picView, imageInfo);
                    UIUtils.setVisibility(picView, View.VISIBLE);
                } else {
                    UIUtils.setVisibility(picView, View.GONE);
                }
                // Binds the image tagged just above straight away, then marks no refresh as
                // pending.
                onRefreshComplete();
                pendingRefresh = false;
            } else {
                onRefreshComplete();
                pendingRefresh = false;
            }
        }
    }

    /**
     * Binds the tagged ImageInfo through ImageBinder and clears the tag, so a second call finds
     * nothing to do. getImageInfo returns null for a picView that is not VISIBLE, so a hidden
     * picture is skipped.
     */
    @Override
    public void onRefreshComplete() {
        if (displayState == 0) {
            if (settings.isDefaultEnabled()) {
                ImageInfo imageInfo = getImageInfo(picView);
                if (imageInfo != null) {
                    ImageBinder.bindImage(picView, imageInfo);
                    picView.setTag(R.id.tag_image_info, null);
                }
            }
        }
    }

    /**
     * Clears both the ImageInfo tag and the drawable. A null view is ignored.
     */
    public static void clearImageView(ImageView imageView) {
        setImageInfoTag(imageView, null);
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    public static void setImageInfoTag(ImageView imageView, ImageInfo imageInfo) {
        if (imageView != null) {
            imageView.setTag(R.id.tag_image_info, imageInfo);
        }
    }

    /**
     * clear image tag if recycle
     */
    private void clearImageTag() {
        // Runs only for state 0 with isDefaultEnabled, the only case in which bindImages loaded a
        // picture.
        if (displayState == 0) {
            if (settings.isDefaultEnabled()) {
                clearImageView(picView);
            }
        }
    }

    private void hideContents() {
        UIUtils.setVisibility(contentsWrapper, View.GONE);
    }

    /**
     * 绑定UGC上传状态:如果上传中则隐藏infoLayout，显示uploadLayout；
     * 如果失败则显示错误原因；如果成功且已经审核通过了，则显示InfoLayout，隐藏uploadLayout
     */
    private void bindUploadStatus(InfoLayout.InfoModel infoItem) {
        // Server-side status 1 shows the checking text in grey. Status 2 shows the error string
        // with mUgcUploadErrorMessage in red. Status 0 restores infoLayout, hides the upload views
        // and adds the time. Any other value leaves all views as they are. In every case the more
        // button gets the report listener.
        if (feedStyle == 10 || feedStyle == 11) {
            UIUtils.setVisibility(moreButton, View.VISIBLE);
            moreButton.setOnClickListener(new FeedReportClickListener(this));
            if (article.mUgcUploadStatus == 1) {
                UIUtils.setVisibility(infoLayout, View.GONE);
                UIUtils.setVisibility(uploadLayout, View.VISIBLE);
                UIUtils.setVisibility(uploadProgressText, View.VISIBLE);
                uploadProgressText.setText(context.getString(R.string.ugc_uploading_check));
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                uploadProgressText.setTextColor(ContextCompat.getColor(context, R.color.material_black_38));
            } else if (article.mUgcUploadStatus == 2) {
                UIUtils.setVisibility(infoLayout, View.GONE);
                UIUtils.setVisibility(uploadLayout, View.VISIBLE);
                UIUtils.setVisibility(uploadProgressText, View.VISIBLE);
                uploadProgressText.setText(context.getString(R.string.ugc_uploading_check_error,
                        article.mUgcUploadErrorMessage));
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                uploadProgressText.setTextColor(ContextCompat.getColor(context, R.color.material_red));
            } else if (article.mUgcUploadStatus == 0) {
                // 这里只需要隐藏显示进度相关的View，其他复用外面的UI逻辑
                UIUtils.setVisibility(infoLayout, View.VISIBLE);
                UIUtils.setVisibility(uploadLayout, View.GONE);
                uploadProgressText.setTextColor(ContextCompat.getColor(context, R.color.material_black_38));
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                addTime(infoItem);
            }
        }
    }

    /**
     * Only styles 10 and 11 have upload views; other styles return and leave the row unbound apart
     * from displayState -1. Both the event and its model must be present.
     */
    private void bindUploadingVideo() {
        if (feedStyle != 10 && feedStyle != 11) {
            return;
        }
        if (uploadEvent != null && uploadEvent.model != null) {
            root.setOnClickListener(contentClickListener);
            initViews();
            UIUtils.setVisibility(contentsWrapper, View.VISIBLE);
            setCoverImage(picView, uploadEvent, true);

            UIUtils.setVisibility(videoTimeButton, View.VISIBLE);
            videoTimeButton.setMinWidth(FeedDimens.spacingLarge,false);
            // The cast applies to duration before the integer division, so milliseconds become
            // whole seconds. For example, 125400 becomes 125.
            videoTimeButton.setText(
                    TimeFormatUtils.formatSecondsAsClock((int) article.mVideoUploadEvent.model.duration / 1000),
                    true);
            UIUtils.setVisibility(moreButton, View.VISIBLE);
            moreButton.setOnClickListener(new FeedDislikeClickListener(this));

            titleView.setText(article.mVideoUploadEvent.model.title);
            // Runs after the title and cover are set; the status groups below only switch the
            // progress views.
            updateUploadStatus(uploadEvent.status);

        }
    }

    /**
     * Groups local upload states. 0 shows the checking text in grey. -1, 3 and 6 show a red
     * failure text with a refresh icon on the right and make it clickable. 1, 2 and 4 show the bar
     * and percent, so progress 42 gives "42%". Any other status changes nothing.
     */
    private void updateUploadStatus(int status) {
        switch (status) {
            case 0:
                UIUtils.setVisibility(uploadLayout, View.VISIBLE);
                UIUtils.setVisibility(uploadProgress, View.GONE);
                UIUtils.setVisibility(uploadProgressText, View.VISIBLE);
                UIUtils.setVisibility(uploadPercentText, View.GONE);
                uploadProgressText.setText(R.string.ugc_uploading_check);
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                uploadProgressText.setClickable(false);
                uploadProgressText.setTextColor(ContextCompat.getColor(context, R.color.material_black_38));
                setCoverImage(picView, uploadEvent, true);
                break;
            case -1:
            case 3:
            case 6:
                UIUtils.setVisibility(uploadLayout, View.VISIBLE);
                UIUtils.setVisibility(uploadProgress, View.GONE);
                UIUtils.setVisibility(uploadProgressText, View.VISIBLE);
                UIUtils.setVisibility(uploadPercentText, View.GONE);
                uploadProgressText.setText(R.string.ugc_uploading_fail);
                // Places the refresh icon in the right-hand slot of the text, the only slot filled
                // for the failure group.
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextResUtils.getDrawable(context, R.drawable.material_ic_refresh_red2), null);
                uploadProgressText.setTextColor(ContextCompat.getColor(context, R.color.material_red));
                uploadProgressText.setClickable(true);
                setCoverImage(picView, uploadEvent, true);
                break;
            case 1:
            case 2:
            case 4:
                UIUtils.setVisibility(uploadLayout, View.VISIBLE);
                UIUtils.setVisibility(uploadProgress, View.VISIBLE);
                UIUtils.setVisibility(uploadProgressText, View.VISIBLE);
                UIUtils.setVisibility(uploadPercentText, View.VISIBLE);
                // The in-progress group leaves the cover image as it is, so repeated progress
                // updates do not reload it.
                uploadProgress.setProgress(uploadEvent.model.progress);
                uploadProgressText.setText(R.string.ugc_uploading);
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                uploadProgressText.setClickable(false);
                uploadProgressText.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                uploadPercentText.setText(uploadEvent.model.progress + "%");
                break;
            default:
                break;
        }
    }

    /**
     * Prefers the local cover file. Without one it uses the first remote path. With neither, the
     * current image is kept.
     */
    private void setCoverImage(AsyncImageView coverImage, VideoUploadEvent event, boolean placeholderEnable) {
        if (coverImage == null || event == null || event.model == null) {
            return;
        }
        if (!StringUtils.isEmpty(event.model.coverPath)) {
            coverImage.setImageURI(Uri.fromFile(new File(event.model.coverPath)));
        } else if (event.model.coverRemotePaths != null && !StringUtils.isEmpty(event.model.coverRemotePaths.get(0))) {
            coverImage.setUrl(event.model.coverRemotePaths.get(0));
            if (Logger.debug()) {
                Logger.d("CoverViewImageUri", "setCoverViewImageUri success!");
            }
        }
    }

    /**
     * Returns true when the click is fully handled here. Server statuses 2 and 1 are checked
     * before local upload state. A failed local upload is retried through UploadServiceProxy.
     * Status 0 only records an event and returns false, so the caller goes on with its normal
     * click handling.
     */
    boolean handleUploadClick() {
        if (feedStyle == 10 || feedStyle == 11) {
            if (article.mUgcUploadStatus == 2) {
                ToastUtils.showToast(context,
                        context.getString(R.string.ugc_uploading_check_error, article.mUgcUploadErrorMessage));
                return true;
            } else if (article.mUgcUploadStatus == 1) {
                ToastUtils.showToast(context, R.string.ugc_uploading_check);
                return true;
            } else if (article.mUgcFromLocal && article.mVideoUploadEvent != null) {
                switch (article.mVideoUploadEvent.status) {
                    case 0:
                        ToastUtils.showToast(context, R.string.ugc_uploading_check);
                        return true;
                    case -1:
                    case 3:
                    case 6:
                        EventTracker.trackEvent(context, "my_video_upload_fail", "click");
                        UploadServiceProxy.getInstance().retry(context, article.mVideoUploadEvent.model, -1);
                        return true;
                    case 1:
                    case 2:
                    case 4:
                        ToastUtils.showToast(context, R.string.ugc_uploading);
                        return true;
                    default:
                        break;
                }
            } else if (article.mUgcUploadStatus == 0) {
                EventTracker.trackEvent(context, "my_video_audit_pass", "click");
            }
        }
        return false;
    }

    /**
     * Opens the UGC more dialog for the bound cell, with VideoActionCallback receiving the chosen
     * action.
     */
    void showMoreDialog() {
        UgcMoreDialog mUgcMoreDialog = new UgcMoreDialog(ActivityUtils.getActivity(context), this.cellRef, true);
        mUgcMoreDialog.setActionListener(new VideoActionCallback(this));
        mUgcMoreDialog.show();
    }

    //绑定source
    void addSource(InfoLayout.InfoModel result) {
        // Returns early for the new video style, when the cell hides the source, and when the
        // trimmed source is null or only whitespace.
        if (cellRef.isNewVideoStyle() || !cellRef.showSource()) {
            return;
        }
        String sourceText = StringUtils.trimString(article.mSource);
        if (sourceText == null || StringUtils.isEmpty(sourceText.trim())) {
            return;
        }

        // The avatar comes from the pgc user, or else from the cell's sourceAvatar. Bit 0x80 and
        // the icon style are set even when neither avatar exists.
        if (cellRef.showSourcePgcHead()) {
            final PgcUser pgcUser = article.mPgcUser;
            if (pgcUser != null && !StringUtils.isEmpty(pgcUser.avatarUrl)) {
                result.avatarUrl = StringUtils.trimString(pgcUser.avatarUrl);
            } else if (!StringUtils.isEmpty(cellRef.sourceAvatar)) {
                result.avatarUrl = StringUtils.trimString(cellRef.sourceAvatar);
            }
            result.flags |= 0x80;
            result.sourceIconStyle = cellRef.mSourceIconStyle;
        }
        result.flags |= 1;
        result.source = sourceText;
    }

    //显示diggcount
    void addDiggCount(InfoLayout.InfoModel result) {
        // Only a positive count is shown, with bit 0x200. A count of 0 adds nothing.
        if (!cellRef.showDiggCount()) {
            return;
        }
        int diggCount = article.mDiggCount;
        if (diggCount > 0) {
            String suffix = context.getString(R.string.update_digg);
            result.diggText = ViewUtils.formatCount(diggCount)
                    + suffix;
            result.flags |= 0x200;
        }
    }

    //如果desc非空显示desc，否则显示评论数或播放数
    void addCommentCount(final InfoLayout.InfoModel result) {
        // A non-empty descInfo always wins. Otherwise the video styles 6, 7, 8, 10 and 11 show the
        // watch count, followed after two spaces by the danmaku count when it is positive and
        // DanmakuModule allows it. Other styles show the comment count. All three set bit 2.
        if (!cellRef.showCommentCount()) {
            return;
        }
        String desc = cellRef.descInfo;
        if (!StringUtils.isEmpty(desc)) {
            result.commentText = desc;
            result.flags |= 2;
        } else {
            int commentCount = article.mCommentCount;

            if (feedStyle == 6 || feedStyle == 7 ||
                    feedStyle == 8 || feedStyle == 10 ||
                    feedStyle == 11) {
                String suffix = context.getString(R.string.video_play_prefix);
                result.commentText = ViewUtils.formatCount(article.mVideoWatchCount)
                        + suffix;
                if (article.mDanmakuCount > 0 && ModuleContainer.getModule(DanmakuModule.class).isDanmakuAllowed(article)) {
                    result.commentText += "  " + ViewUtils.formatCount(article.mDanmakuCount)
                            + context.getString(R.string.danmaku_count);
                }
                result.flags |= 2;
            } else {
                String suffix = context.getString(R.string.comment_prefix);
                result.commentText = ViewUtils.formatCount(commentCount)
                        + suffix;
                result.flags |= 2;
            }
        }
    }


    /**
     * Hides the view for an empty title but never shows it again here; unbindContent makes the
     * title visible on recycle.
     */
    private void bindTitle(TextView title) {
        String text = article.mTitle;
        if (StringUtils.isEmpty(text)) {
            UIUtils.setVisibility(title, View.GONE);
        } else {
            title.setText(highlightKeywords(context, text, cellRef.titleMarks, false));
            boolean dislike = article.mUserDislike;
            int flags = title.getPaintFlags();
            // Disliked titles get a strike-through; others have it cleared.
            if (dislike) {
                title.setPaintFlags(flags | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                title.setPaintFlags(flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            title.requestLayout();
        }
    }

    @Override
    public boolean isRefreshing() {
        return pendingRefresh;
    }

    @Override
    public void setRefreshEnabled(boolean flag) {
        pendingRefresh = flag;
    }

    /**
     * Backs isRefreshing and setRefreshEnabled; bindImages and recycle clear it.
     */
    private boolean pendingRefresh = false;

    /**
     * Shared by the normal and upload paths, both of which set it on root; recycle removes it.
     */
    private View.OnClickListener contentClickListener = new ArticleItemClickListener(this);

    private final View.OnClickListener deleteClickListener = new ArticleActionClickListener(this);

    /**
     * Must run before bind, because bind and recycle use root and contentsWrapper without null
     * checks.
     */
    public void bindViews(View view) {
        root = (ViewGroup) view.findViewById(R.id.root);
        contentsWrapper = (ViewGroup) view.findViewById(R.id.contents_wrapper);
        root.setOnLongClickListener(null);
    }

    /**
     * A null cell is ignored and leaves the previous binding in place. The pre-draw listener is
     * added once per bind; recycle removes it, and the bound guard prevents a second add.
     */
    public void bind(CellRef cellRef, int position) {
        if (cellRef == null) {
            return;
        }
        if (bound) {
            Logger.alertErrorInfo("status dirty ! This should not occur !");
            recycle();
        }
        bound = true;

        this.cellRef = cellRef;
        this.position = position;
        bindData();

        contentsWrapper.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * Applies only to styles 1 and 3. If bit 0x2000 is set in cellFlag, flag 0x400 is added;
     * otherwise 0x40 is added.
     */
    protected void addTypeFlag(InfoLayout.InfoModel result) {
        if (!isSpecialStyle()) {
            return;
        }
        if ((cellRef.cellFlag & 0x2000) > 0) {
            result.flags |= 0x400;
        } else {
            result.flags |= 0x40;
        }
    }

    /**
     * behotTime is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic, so
     * large values cannot overflow an int; for example, 1000 seconds becomes 1000000.
     */
    protected void addTime(InfoLayout.InfoModel result) {
        if (cellRef.showTime()) {
            result.flags |= 8;
            result.timeText = timeFormatter.formatTime(cellRef.behotTime * 1000L);
        }
    }

    protected boolean isSpecialStyle() {
        switch (feedStyle) {
            case 1:
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * Removes the listeners that bind and bindData set and clears the refresh flag, so the holder
     * can be bound again.
     */
    public void recycle() {
        bound = false;
        contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        contentsWrapper.setTouchDelegate(null);
        root.setOnClickListener(null);
        pendingRefresh = false;
        // Nothing was drawn for state -1, and the lazily found views may still be null, so the
        // content resets are skipped; resetUploadViews() checks its own views.
        if (displayState != -1) {
            unbindContent();
            clearImageTag();
        }
        resetUploadViews();
    }


    /**
     * Added in bind and removed in recycle.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new TouchAreaExpander(this);


    /**
     * A null picView marks that the lookups have not run yet, so they run once per holder.
     * feedStyle never changes after construction, so the upload views are found only once, for
     * styles 10 and 11.
     */
    protected void initViews() {
        if (picView == null) {
            titleView = root.findViewById(R.id.left_title);
            leftContentsWrapper = root.findViewById(R.id.left_contents_wrapper);
            picWrapper = root.findViewById(R.id.left_pic_wrapper);
            picView = root.findViewById(R.id.left_pic);
            videoTimeButton = root.findViewById(R.id.left_video_time);
            videoTimeButton.setGravity(Gravity.CENTER, false);

            // The one-argument setTextSize is in sp; the line spacing adds 8 px with a multiplier
            // of 1.
            titleView.setTextSize(15);
            titleView.setLineSpacing(8F, 1F);
            titleView.setTextColor(context.getResources().getColor(R.color.material_black_87));
            deleteView = root.findViewById(R.id.left_delete);

            infoLayout = root.findViewById(R.id.left_info_layout_group);
            infoLayout.setSourceIconHeight(sourceIconHeight);
            infoLayout.setSourceIconMaxWidth(sourceIconMaxWidth);
            infoLayout.popIconView.setId(R.id.right_popicon);
            moreButton = root.findViewById(R.id.left_title_more);
            moreButton.setImageResource(R.drawable.material_ic_more_vert_black_54_small);
            ClickTracker.trackClick(moreButton);

            if (feedStyle == 10 || feedStyle == 11) {
                uploadLayout = root.findViewById(R.id.upload_layout);
                uploadProgress = root.findViewById(R.id.upload_progress);
                uploadProgressText = root.findViewById(R.id.upload_progress_text);
                uploadPercentText = root.findViewById(R.id.upload_progress_percent);
                // Style 11 fixes the left contents to 70 dp high with wrap-content width and shows
                // the empty spacer.
                if (feedStyle == 11) {
                    UIUtils.setLayoutSize(leftContentsWrapper, -2, (int) UIUtils.dipToPx(context, 70));
                    UIUtils.setVisibility(root.findViewById(R.id.empty_space), View.VISIBLE);
                }
            }
        }
    }


    /**
     * Uses the search highlight colour with the same range rules as highlightKeywordsWithColor.
     */
    public static CharSequence highlightKeywords(Context context, String text, int[] marks, boolean isNightModeToggled) {
        return highlightKeywordsWithColor(context, text, marks, R.color.search_keyword_highlight, isNightModeToggled);
    }

    /**
     * 关键词标亮处理
     *
     * @param text                原始文本
     * @param marks               关键词起始结束位置数组
     */
    public static CharSequence highlightKeywordsWithColor(Context context, String text, int[] marks, int colorRes, boolean isNightModeToggled) {
        // marks holds start and end pairs. Null or empty text or marks, or an odd length, returns
        // the text unchanged. Each pair must be non-empty, lie inside the text and start at or
        // after the previous end. One bad pair returns the plain text with no spans at all. For
        // example, "hello world" with {0,5,6,11} highlights both words.
        if (text == null || text.length() <= 0
                || marks == null || marks.length <= 0
                || marks.length % 2 != 0) {
            return text;
        }
        int len = text.length();
        SpannableString sp = new SpannableString(text);
        // Only the first 20 entries, that is 10 ranges, are used; later pairs are ignored.
        int mLen = marks.length <= 20 ? marks.length : 20;
        int lastEnd = 0;
        for (int i = 1; i < mLen; i += 2) {
            int start = marks[i - 1];
            int end = marks[i];
            if (start < lastEnd || start >= len || end <= start || end > len)
                return text;
            sp.setSpan(new ForegroundColorSpan(ColorUtils.getThemedColor(context, colorRes, isNightModeToggled)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lastEnd = end;
        }
        return sp;
    }


    /**
     * Shows the themed placeholder and clears any earlier URL, then only tags the ImageInfo. The
     * picture itself is bound later by onRefreshComplete through ImageBinder.
     */
    public static void loadImage(ImageView imageView, ImageInfo imageInfo) {
        if (imageView != null) {
            if (imageView instanceof AsyncImageView) {
                if (((AsyncImageView) imageView).getHierarchy() != null) {
                    ((AsyncImageView) imageView).getHierarchy().setPlaceholderImage(
                            ColorUtils.getThemedRes(R.drawable.simple_image_holder_listpage, false));
                }
                ((AsyncImageView) imageView).setUrl(null);
            } else {
                imageView.setImageResource(ColorUtils.getThemedRes(R.drawable.simple_image_holder_listpage, false));
            }
            setImageInfo(imageView, imageInfo);
        }
    }

    /**
     * A null info or null key makes the view INVISIBLE, which makes getImageInfo return null for
     * it.
     */
    public static void setImageInfo(ImageView imageView, ImageInfo imageInfo) {
        if (imageInfo == null || imageInfo.getKey() == null) {
            imageView.setTag(null);
            UIUtils.setVisibility(imageView, View.INVISIBLE);
        } else {
            UIUtils.setVisibility(imageView, View.VISIBLE);
            imageView.setEnabled(true);
            imageView.setTag(R.id.tag_image_info, imageInfo);
        }
    }

    /**
     * Returns null for a null view, a view that is not VISIBLE, or a tag that is not an ImageInfo.
     */
    public static ImageInfo getImageInfo(ImageView imageView) {
        ImageInfo info = null;
        if (imageView == null || imageView.getVisibility() != View.VISIBLE) return null;
        Object tag = imageView.getTag(R.id.tag_image_info);
        if (tag instanceof ImageInfo) {
            info = (ImageInfo) tag;
        }
        return info;
    }


}
