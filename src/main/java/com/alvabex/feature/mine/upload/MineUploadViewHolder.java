/*
 * A list row for the user's own videos that binds one of two kinds of cell. A cell of type -3 is a
 * local upload and is drawn from its VideoUploadEvent (cover, duration, progress or failure). Any
 * other cell is a published article with cover, title, play/comment info and review status. Call
 * bindViews once, then pair each bind with unbind; bind unbinds first if the holder is still
 * marked bound. Child views are found lazily by initViews, taps go through handleUploadClick, and
 * the more button opens UgcMoreDialog, whose callbacks live in ActionDialogListener.
 */
package com.alvabex.feature.mine.upload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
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
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.app.constant.FeedDimens;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.InfoLayout;
import com.ss.android.article.base.ui.UgcMoreDialog;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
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
import com.ss.android.module.feed.ui.FeedImageUtils;
import com.ss.android.module.ugc.UploadServiceProxy;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.ss.android.theme.ClickTracker;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.io.File;

public class MineUploadViewHolder extends RecyclerViewHolder implements FeedRefreshable {

    protected Context context;

    public CellRef cellRef;
    protected boolean bound;
    /**
     * Set only for upload cards whose article carries an upload event; the status and progress
     * views read it.
     */
    public VideoUploadEvent uploadEvent;
    public Article article;
    ItemActionListener actionListener;
    /**
     * Adapter position of the bound cell, -1 until the first bind. It is handed to the item action
     * listener on a tap.
     */
    public int position = -1;
    protected AppData articleHelper;

    /**
     * Backs the FeedRefreshable flag returned by isRefreshing. It is reset to false by bindCover
     * and unbind.
     */
    private boolean selected = false;
    private View.OnClickListener itemClickListener = new ItemClickListener(this);
    protected SourceIconLoader timeFormatter;
    protected int sourceIconHeight;
    protected int sourceIconMaxWidth;
    /**
     * Registered on every bind and removed by unbind, or by the listener itself on its first
     * pre-draw.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new TouchDelegateListener(this);

    public ViewGroup rootView;
    public ViewGroup contentsWrapper;
    public TextView titleView;
    public ViewGroup leftContentsWrapper;
    public ViewGroup leftPicWrapper;
    public AsyncImageView coverImage;
    public DrawableButton videoTimeButton;
    public InfoLayout infoLayout;
    public ImageView moreButton;
    public View uploadLayout;
    public ProgressBar uploadProgress;
    public TextView uploadProgressText;
    public TextView uploadProgressPercent;
    /**
     * Null when the holder was built with a non-Activity context, in which case share taps do
     * nothing.
     */
    VideoActionHelper actionHelper;

    /**
     * Chooses the binding by cell type. Upload cards with no upload event get no views bound and
     * no click listener. For article cells bindInfoLayout must run before bindCover, because its
     * initViews call is what fills coverImage.
     */
    protected void bindCell() {
        article = cellRef.article;
        if (article != null) {
            if (cellRef.cellType == -3) { //上传任务卡片
                if (article.mVideoUploadEvent != null) {
                    uploadEvent = article.mVideoUploadEvent;
                    bindUploadEvent();
                }
            } else {
                rootView.setOnClickListener(itemClickListener);
                bindInfoLayout();
                bindCover();
            }
        }
    }

    /**
     * Needs both the event and its model. Lookup runs before any child view is touched, since the
     * views stay null until initViews has run.
     */
    private void bindUploadEvent() {
        if (uploadEvent != null && uploadEvent.model != null) {
            rootView.setOnClickListener(itemClickListener);
            initViews();
            UIUtils.setViewVisibility(contentsWrapper, View.VISIBLE);
            setCoverImage(coverImage, uploadEvent, true);
            UIUtils.setViewVisibility(videoTimeButton, View.VISIBLE);
            videoTimeButton.setMinWidth(FeedDimens.spacingLarge, false);
            // The cast applies to duration before the division, so the value is integer-divided by
            // 1000. For example, 95500 becomes 95 before formatting.
            videoTimeButton.setText(TimeFormatUtils.formatSecondsAsClock((int) article.mVideoUploadEvent.model.duration / 1000), true);
            UIUtils.setViewVisibility(moreButton, View.VISIBLE);
            moreButton.setOnClickListener(new UploadMoreClickListener(this));
            titleView.setText(article.mVideoUploadEvent.model.title);
            // The status decides which progress views show, and runs last so it can overwrite the
            // cover set above.
            updateUploadStatus(uploadEvent.status);
        }
    }

    /**
     * Every status shows the same views the same way on each call, which keeps a recycled row from
     * showing a previous state. Statuses -1, 3 and 6 show the failure text and refresh icon, 0
     * shows the in-review text, and 1, 2 and 4 show the bar and percent. Any other value leaves
     * the views untouched.
     */
    private void updateUploadStatus(int status) {
        switch (status) {
            case -1: //上传失败
            case 3:
            case 6:
                UIUtils.setViewVisibility(uploadLayout, View.VISIBLE);
                UIUtils.setViewVisibility(uploadProgress, View.GONE);
                UIUtils.setViewVisibility(uploadProgressText, View.VISIBLE);
                UIUtils.setViewVisibility(uploadProgressPercent, View.GONE);
                uploadProgressText.setText(R.string.ugc_uploading_fail);
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextResUtils.getDrawable(context, R.drawable.material_ic_refresh_red2),
                        null);
                uploadProgressText.setTextColor(
                        ContextCompat.getColor(context, R.color.material_red));
                // Only the failed state makes the text clickable (a tap on it retries, as the row's
                // does). The other branches reset it, so a recycled row does not keep it.
                uploadProgressText.setOnClickListener(itemClickListener);
                setCoverImage(coverImage, uploadEvent, true);
                break;

            case 0: //上传成功，审核中
                UIUtils.setViewVisibility(uploadLayout, View.VISIBLE);
                UIUtils.setViewVisibility(uploadProgress, View.GONE);
                UIUtils.setViewVisibility(uploadProgressText, View.VISIBLE);
                UIUtils.setViewVisibility(uploadProgressPercent, View.GONE);
                uploadProgressText.setText(R.string.ugc_uploading_check);
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                uploadProgressText.setClickable(false);
                uploadProgressText.setTextColor(
                        ContextCompat.getColor(context, R.color.material_black_38));
                setCoverImage(coverImage, uploadEvent, true);
                break;

            case 1: //正在上传
            case 2: //正在上传
            case 4: //正在上传
                UIUtils.setViewVisibility(uploadLayout, View.VISIBLE);
                UIUtils.setViewVisibility(uploadProgress, View.VISIBLE);
                UIUtils.setViewVisibility(uploadProgressText, View.VISIBLE);
                UIUtils.setViewVisibility(uploadProgressPercent, View.VISIBLE);
                // A progress of 42 sets the bar to 42 and the percent text to "42%". This branch
                // does not reload the cover.
                uploadProgress.setProgress(uploadEvent.model.progress);

                uploadProgressText.setText(R.string.ugc_uploading);
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                uploadProgressText.setClickable(false);
                uploadProgressText.setTextColor(
                        ContextCompat.getColor(context, android.R.color.white));
                uploadProgressPercent.setText(uploadEvent.model.progress + "%");
                break;
            default:
                //do nothing
        }
    }

    /**
     * Tries model.coverPath as a local file path first, then the first entry of model.coverRemotePaths as a URL. If
     * neither is set, the view keeps its previous image.
     */
    private void setCoverImage(AsyncImageView coverImage, VideoUploadEvent event,
            boolean dynamic) {

        if (coverImage == null || event == null || event.model == null) {
            return;
        } else if (!StringUtils.isEmpty(event.model.coverPath)) {
            coverImage.setImageURI(Uri.fromFile(new File(event.model.coverPath)));
        } else if (event.model.coverRemotePaths != null && !StringUtils.isEmpty(event.model.coverRemotePaths.get(0))) {
            coverImage.setUrl(event.model.coverRemotePaths.get(0));
            if (Logger.debug()) {
                Logger.d("CoverViewImageUri", "setCoverViewImageUri success!");
            }
        }
    }

    /**
     * The order matters: the title, comment info and review status all fill the same InfoModel
     * before infoLayout.bind renders it once. bindUgcStatus may add the time text.
     */
    private void bindInfoLayout() {
        UIUtils.setViewVisibility(rootView, View.VISIBLE);
        UIUtils.updateLayout(rootView, -3, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
        UIUtils.setViewVisibility(contentsWrapper, View.VISIBLE);

        UIUtils.setViewVisibility(infoLayout, View.VISIBLE);
        final InfoLayout.InfoModel info = InfoLayout.InfoModel.obtain();

        bindTitle(titleView);
        bindCommentInfo(info);
        bindUgcStatus(info);

        infoLayout.bind(info);
    }

    /**
     * Forces the cover to the standard left-image size on every bind. A video with a duration of 0
     * or less shows no time badge. The image-count badge needs more than one image and a logged-in
     * user.
     */
    private void bindCover() {
        ViewGroup.LayoutParams imageLayoutParams = coverImage.getLayoutParams();
        imageLayoutParams.width = FeedDimens.leftImageWidth;
        imageLayoutParams.height = FeedDimens.leftImageHeight;
        coverImage.setLayoutParams(imageLayoutParams);

        final ImageInfo mainImageInfo = article.mMiddleImage;

        //显示视频时长或图集数
        if (article.hasVideo()) {  //有视频
            UIUtils.setViewVisibility(videoTimeButton, View.VISIBLE);

            if (article.mVideoDuration > 0) {
                videoTimeButton.setText(
                    TimeFormatUtils.formatSecondsAsClock(article.mVideoDuration), true);
            } else {
                UIUtils.setViewVisibility(videoTimeButton, View.GONE);
            }
        } else if (article.mGallaryImageCount > 1 && LoginHelper.isLogin()) {
            UIUtils.setViewVisibility(videoTimeButton, View.VISIBLE);
            // The gallery badge drops its icon and shows only the count text.
            videoTimeButton.setDrawable((Drawable) null, false);
            String count = this.context.getResources()
                .getString(R.string.image_count_str, article.mGallaryImageCount);
            videoTimeButton.setText(count, true);
        } else {
            UIUtils.setViewVisibility(videoTimeButton, View.GONE);
        }

        if (mainImageInfo != null) {
            // setImage only stores the ImageInfo as a tag; the onRefreshComplete call below loads
            // it.
            setImage(coverImage, mainImageInfo);
            UIUtils.setViewVisibility(coverImage, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(coverImage, View.GONE);
        }

        onRefreshComplete();
        selected = false;
    }

    /**
     * Filled only when the cell allows a comment count, and then sets flag value 2 together with
     * commentText. The cell's own descInfo is used when it is non-empty. Otherwise the text is the
     * formatted watch count plus the play prefix string. The danmaku count is appended after two
     * spaces only when it is above 0 and the danmaku module allows it for this article.
     */
    void bindCommentInfo(InfoLayout.InfoModel info) {
        if (cellRef.showCommentCount()) {
            String descInfo = cellRef.descInfo;
            if (!StringUtils.isEmpty(descInfo)) {
                info.commentText = descInfo;
                info.flags |= 2;
            } else {
                String playCount = context.getString(R.string.video_play_prefix);
                info.commentText = ViewUtils.formatCount(article.mVideoWatchCount)+playCount;
                if (article.mDanmakuCount > 0 && ModuleContainer.getModule(DanmakuModule.class).isDanmakuAllowed(article)) {
                    info.commentText += "  "+ViewUtils.formatCount(article.mDanmakuCount)+context.getString(R.string.danmaku_count);
                }
                info.flags |= 2;
            }
        }
    }

    protected void bindTimeInfo(InfoLayout.InfoModel info) {
        if (cellRef.showTime()) {
            info.flags |= 8;
            // behotTime is multiplied as a long, so a large second count cannot overflow int
            // before being turned into milliseconds.
            info.timeText = timeFormatter.formatTime(cellRef.behotTime * 1000L);
        }
    }

    /**
     * Loads the image whose ImageInfo was stored by setImage, then clears the tag so the same info
     * is not bound twice. Nothing happens when the cover is hidden, because getImageInfo returns
     * null for any view that is not VISIBLE.
     */
    @Override
    public void onRefreshComplete() {
        ImageInfo imageTag = getImageInfo(coverImage);
        if (imageTag != null) {
            ImageBinder.bindImage(coverImage, imageTag);
            coverImage.setTag(R.id.tag_image_info, null);
        }
    }

    @Override
    public boolean isRefreshing() {
        return selected;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        this.selected = enabled;
    }

    /**
     * An empty title only hides the view; hideContents makes it visible again on unbind.
     * Strike-through is both set and cleared, because a recycled TextView keeps the paint flags of
     * its previous row.
     */
    private void bindTitle(TextView titleView) {
        String content = article.mTitle;
        if (StringUtils.isEmpty(content)) {
            UIUtils.setViewVisibility(titleView, View.GONE);
        } else {
            titleView.setText(highlightKeywords(context, content, cellRef.titleMarks, false));
            int flags = titleView.getPaintFlags();
            if (article.mUserDislike) {
                titleView.setPaintFlags(flags | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                titleView.setPaintFlags(flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            titleView.requestLayout();
        }

    }

    /**
     * Uses the search highlight colour.
     */
    public static CharSequence highlightKeywords(Context context, String content,
            int[] marks, boolean darkMode) {
        return highlightKeywordsWithColor(context, content, marks,
                R.color.search_keyword_highlight, darkMode);
    }

    /**
     * marks holds start/end pairs, so an odd length, empty content or null marks returns the plain
     * string. Only the first 20 entries, or 10 pairs, are used. Pairs must be in range, non-empty
     * and not overlap the previous end. One bad pair returns the plain content and drops spans
     * already set. Example: "hello world" with {0,5,6,11} colours both words, while {0,5,3,8}
     * fails because 3 is below the previous end 5.
     */
    public static CharSequence highlightKeywordsWithColor(Context context, String content,
            int[] marks, int colorResId, boolean darkMode) {
        CharSequence result = content;

        if (content != null && content.length() > 0 && marks != null && marks.length > 0
            && (marks.length % 2 == 0)) {
            // marks长度必须为偶数
            int length = content.length();
            int limit = 20;
            int useSize = marks.length > limit ? limit : marks.length;

            SpannableString spannable = new SpannableString(content);
            int min = 0;
            int start, end;
            for (int i = 1; i < useSize; i += 2) {
                start = marks[i - 1];
                end = marks[i];
                if (start < min || start >= length || end <= start || end > length) {
                    return result;
                }

                spannable.setSpan(
                    new ForegroundColorSpan(ColorUtils.getColor(context, colorResId, darkMode)),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                min = end;
            }
            result = spannable;
        }

        return result;
    }

    /**
     * Review status 1 shows the in-review text, 2 shows the review error with the article's
     * message, and 0 shows the info line with time info. Any other value leaves these views as
     * they were. Only status 0 adds time info to the model.
     */
    private void bindUgcStatus(InfoLayout.InfoModel info) {
        UIUtils.setViewVisibility(moreButton, View.VISIBLE);
        moreButton.setOnClickListener(new TitleMoreClickListener(this));

        if(article.mUgcUploadStatus == 1) {//审核中
            UIUtils.setViewVisibility(infoLayout, View.GONE);
            UIUtils.setViewVisibility(uploadLayout, View.VISIBLE);
            UIUtils.setViewVisibility(uploadProgressText, View.VISIBLE);
            uploadProgressText.setText(context.getString(R.string.ugc_uploading_check));
            uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            uploadProgressText.setTextColor(
                    ContextCompat.getColor(context, R.color.material_black_38));
        } else if (article.mUgcUploadStatus == 2){
            UIUtils.setViewVisibility(infoLayout, View.GONE);
            UIUtils.setViewVisibility(uploadLayout, View.VISIBLE);
            UIUtils.setViewVisibility(uploadProgressText, View.VISIBLE);
            uploadProgressText.setText(context.getString(R.string.ugc_uploading_check_error, article.mUgcUploadErrorMessage));
            uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            uploadProgressText.setTextColor(
                    ContextCompat.getColor(context, R.color.material_red));
        } else  if (article.mUgcUploadStatus == 0) {
            UIUtils.setViewVisibility(infoLayout, View.VISIBLE);
            UIUtils.setViewVisibility(uploadLayout, View.GONE);
            uploadProgressText.setTextColor(
                    ContextCompat.getColor(context, R.color.material_black_38));
            uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            bindTimeInfo(info);
        }
    }

    /**
     * A fresh dialog and listener are made per tap, each bound to this holder's current cell.
     */
    void showActionDialog() {
        UgcMoreDialog dialog = new UgcMoreDialog(ActivityUtils.getActivity(context), cellRef, true);
        dialog.setActionListener(new ActionDialogListener(this));
        dialog.show();
    }

    /**
     * Returns true when the tap was handled here, and ItemClickListener then stops. Review states
     * are checked before the local upload state, so a local upload already in review shows only
     * the review toast. Failed local statuses -1, 3 and 6 put the model back into the upload
     * service. Status 0 only logs the event and returns false, so the item action still runs.
     * Unlisted local statuses also fall through to false.
     */
    boolean handleUploadClick() {
        if (article.mUgcUploadStatus == 2) {
            ToastUtils.showToast(context,
                    context.getString(R.string.ugc_uploading_check_error, article.mUgcUploadErrorMessage));  //视频审核失败
            return true;

        } else if (article.mUgcUploadStatus == 1) {
            ToastUtils.showToast(context, R.string.ugc_uploading_check);  //视频审核中
            return true;

        } else if (article.mUgcFromLocal && article.mVideoUploadEvent != null) {
            switch (article.mVideoUploadEvent.status) {
                case -1:
                case 3:
                case 6:
                    EventTracker.onEvent(context, "my_video_upload_fail", "click");
                    UploadServiceProxy.getInstance().addTask(article.mVideoUploadEvent.model); //发送失败重新驱动
                    return true;

                case 0:
                    ToastUtils.showToast(context, R.string.ugc_uploading_check);  //已上传，审核中
                    return true;

                case 1:
                case 2:
                case 4:
                    ToastUtils.showToast(context, R.string.ugc_uploading); //上传中
                    return true;
            }
        } else if (article.mUgcUploadStatus == 0){
            EventTracker.onEvent(context, "my_video_audit_pass", "click");
        }

        return false;
    }

    /**
     * Resets what the bind branches changed. The info layout is cleared, and an empty time badge
     * gets its minimum width back. The title is made visible again, undoing bindTitle's GONE for
     * an empty title.
     */
    private void hideContents() {
        if (contentsWrapper != null) {
            if (infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
                infoLayout.reset();
                infoLayout.setVisibility(View.GONE);
            }

            if (videoTimeButton != null && videoTimeButton.getVisibility() == View.VISIBLE) {
                CharSequence text = videoTimeButton.getText();
                if (text == null || text.length() == 0) {
                    videoTimeButton.setMinWidth(FeedDimens.spacingLarge, false);
                }
            }

            UIUtils.setViewVisibility(contentsWrapper, View.GONE);
            UIUtils.setViewVisibility(titleView, View.VISIBLE);
        }
    }

    private void reportImpression() {
        FeedImageUtils.clearImage(coverImage);
    }

    /**
     * Applies only to upload cards, whose progress views are hidden and whose title colour is
     * reset.
     */
    private void hideUploadState() {
        if (cellRef.cellType == -3 && uploadLayout != null) {
            UIUtils.setViewVisibility(uploadLayout, View.GONE);
            UIUtils.setViewVisibility(uploadProgressText, View.GONE);
            UIUtils.setViewVisibility(uploadProgress, View.GONE);
            UIUtils.setViewVisibility(uploadProgressPercent, View.GONE);
            titleView.setTextColor(
                    ContextCompat.getColor(context, R.color.material_black_87));
        }
    }

    /**
     * The share helper needs an Activity, so it is created only for Activity contexts. The source
     * icon sizes are read once here and handed to the info layout in initViews.
     */
    public MineUploadViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        if (this.context instanceof Activity) {
            actionHelper =
                new VideoActionHelper(ActivityUtils.getActivity(this.context));
        }
        articleHelper = AppData.getInstance();
        timeFormatter = new SourceIconLoader(this.context);
        sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);
    }

    /**
     * Must run before bind, since bind and unbind use rootView and contentsWrapper directly. Long
     * clicks on the row are cleared.
     */
    public void bindViews(View view) {
        rootView = (ViewGroup) view.findViewById(R.id.root);
        contentsWrapper = (ViewGroup) view.findViewById(R.id.contents_wrapper);
        rootView.setOnLongClickListener(null);
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A null cell is ignored and leaves any previous binding in place. The pre-draw listener is
     * added after bindCell, so it measures the views as this cell left them.
     */
    public void bind(CellRef cellRef, int position) {
        if (cellRef == null) {
            return;
        }
        if (bound) {
            Logger.alertErrorInfo("status dirty ! This should not occur !");
            unbind();
        }
        this.bound = true;
        this.cellRef = cellRef;
        this.position = position;
        bindCell();
        contentsWrapper.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * Removes the pre-draw listener and touch delegate before hiding contents, so the next bind
     * starts without the last row's enlarged touch area.
     */
    public void unbind() {
        bound = false;
        contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        contentsWrapper.setTouchDelegate(null);
        rootView.setOnClickListener(null);
        selected = false;
        hideContents();
        reportImpression();
        hideUploadState();
    }

    /**
     * Runs its lookups only while coverImage is null, so the child views are found once per
     * holder. Repeat calls do nothing.
     */
    protected void initViews() {
        if (coverImage == null) {
            titleView = (TextView) rootView.findViewById(R.id.left_title);
            leftContentsWrapper = (ViewGroup) rootView.findViewById(R.id.left_contents_wrapper);
            leftPicWrapper = (ViewGroup) rootView.findViewById(R.id.left_pic_wrapper);
            coverImage = (AsyncImageView) rootView.findViewById(R.id.left_pic);

            videoTimeButton = (DrawableButton) rootView.findViewById(R.id.left_video_time);
            videoTimeButton.setGravity(Gravity.CENTER, false);

            titleView.setTextSize(15.0f);
            titleView.setLineSpacing(8.0f, 1.0f);
            titleView.setTextColor(
                context.getResources().getColor(R.color.material_black_87));

            infoLayout = ((InfoLayout) rootView.findViewById(R.id.left_info_layout_group));

            infoLayout.setSourceIconHeight(sourceIconHeight);
            infoLayout.setSourceIconMaxWidth(sourceIconMaxWidth);
            infoLayout.popIconView.setId(R.id.right_popicon);

            moreButton = (ImageView) rootView.findViewById(R.id.left_title_more);
            moreButton.setImageResource(R.drawable.material_ic_more_vert_black_54_small);

            ClickTracker.attach(moreButton);

            uploadLayout = rootView.findViewById(R.id.upload_layout);
            uploadProgress = (ProgressBar) rootView.findViewById(R.id.upload_progress);
            uploadProgressText = (TextView) rootView.findViewById(R.id.upload_progress_text);
            uploadProgressPercent = (TextView) rootView.findViewById(R.id.upload_progress_percent);

            // Fixes the left contents block at 70 dp high with a wrap-content width.
            UIUtils.updateLayout(leftContentsWrapper, ViewGroup.LayoutParams.WRAP_CONTENT, (int) UIUtils.dip2Px(context, 70));
            UIUtils.setViewVisibility(rootView.findViewById(R.id.empty_space), View.VISIBLE); //撑空间（打底）
        }
    }

    /**
     * Shows the list placeholder and clears any previous URL before setting the tag, so a recycled
     * view does not briefly show the last row's image.
     */
    public static void setImage(ImageView imageView, ImageInfo imageInfo) {
        if (imageView != null) {
            if (imageView instanceof AsyncImageView) {
                if (((AsyncImageView) imageView).getHierarchy() != null) {
                    ((AsyncImageView) imageView).getHierarchy()
                        .setPlaceholderImage(ColorUtils.getDrawableRes(R.drawable.simple_image_holder_listpage, false));
                }
                ((AsyncImageView) imageView).setUrl(null);
            } else {
                imageView.setImageResource(
                    ColorUtils.getDrawableRes(R.drawable.simple_image_holder_listpage, false));
            }
        }
        setImageTag(imageView, imageInfo);
    }

    /**
     * A null info or key makes the view INVISIBLE, so getImageInfo later returns null and
     * onRefreshComplete loads nothing. Otherwise the info is stored under the image-info tag key.
     */
    public static void setImageTag(ImageView imageView, ImageInfo imageInfo) {
        if (imageInfo == null || imageInfo.getKey() == null) {
            imageView.setTag(null);
            UIUtils.setViewVisibility(imageView, View.INVISIBLE);
        } else {
            UIUtils.setViewVisibility(imageView, View.VISIBLE);
            imageView.setEnabled(true);
            imageView.setTag(R.id.tag_image_info, imageInfo);
        }
    }

    /**
     * Returns null for a null or non-VISIBLE view, or when the tag is not an ImageInfo.
     */
    public static ImageInfo getImageInfo(ImageView imageView) {
        ImageInfo imageInfo = null;
        if (imageView == null || imageView.getVisibility() != View.VISIBLE) {
            return null;
        }
        Object tag = imageView.getTag(R.id.tag_image_info);
        if (tag instanceof ImageInfo) {
            imageInfo = (ImageInfo) tag;
        }
        return imageInfo;
    }
}
