/*
 * Renders one video or article row: title, cover image with a duration or image-count label, an
 * info line, a delete button and a more button. bind stores the CellRef and position. bindContent
 * then lays the row out, finding most child views lazily on first use and filling an
 * InfoLayout.InfoModel through the source, digg, comment and time helpers. bind also registers a
 * one-shot pre-draw listener that widens a touch area. unbind reverses all of this, and the bound
 * flag makes a second bind without unbind unbind first. The delete button lowers the article's
 * repin count and reports the cell to the tab callback.
 */
package com.alvabex.feature.mine.collect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.article.common.api.LoginHelper;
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
import com.ss.android.theme.ClickTracker;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.feed.ui.FeedImageUtils;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.zenretor.android.R;

@SuppressWarnings({"deprecation", "FieldCanBeLocal"})
public class MineVideoViewHolder extends RecyclerViewHolder {
    // View references. rootView and contentsWrapper are set by bindViews; the rest stay null until
    // initViews runs on the first bind whose cell has an article.
    public ViewGroup contentsWrapper;
    public ViewGroup leftContentsWrapper;
    public TextView leftTitle;
    public TextView leftDelete;
    public ViewGroup leftPicWrapper;
    public AsyncImageView leftPic;
    public DrawableButton leftVideoTime;
    public InfoLayout infoLayout;
    public ImageView titleMore;
    public ViewGroup rootView;

    // Adapter position of the bound cell, -1 before the first bind. ItemClickListener reports it
    // on taps.
    public int position = -1;
    public Article article;
    public CellRef cellRef;

    protected Context context;
    // Shared AppData instance, where ItemClickListener stores the last video click time.
    protected AppData adConfig;
    // Used only to format the info line's time text in bindTime.
    protected SourceIconLoader timeFormatter;
    protected int sourceIconHeight;
    protected int sourceIconMaxWidth;

    // True between bind and unbind. bind checks it to catch a holder bound twice.
    protected boolean bound;
    // Screen width minus the item padding, in pixels. For example, a 1080 px screen with 60 px
    // padding gives 1020. FavoriteClickListener passes it as the offline video width.
    protected int contentMaxWidth;
    // Null unless the context is an Activity. FavoriteClickListener checks it before opening the
    // dialog.
    VideoActionHelper actionHelper;
    MineTabCallback tabListener;

    // Listeners are created once per holder and reused across binds, so unbind removes the very
    // pre-draw listener that bind added.
    private View.OnClickListener itemClickListener = new ItemClickListener(this);
    private final View.OnClickListener deleteClickListener = new UndoRepinClickListener(this);
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new TouchDelegateListener(this);


    public MineVideoViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        if (this.context instanceof Activity) {
            actionHelper = new VideoActionHelper(ActivityUtils.getActivity(this.context));
        }

        adConfig = AppData.getInstance();
        timeFormatter = new SourceIconLoader(this.context);
        sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);
        contentMaxWidth = this.context.getResources().getDisplayMetrics().widthPixels - this.context.getResources().getDimensionPixelOffset(R.dimen.item_ad_total_padding);
    }

    // Un-favorites the bound article in memory. It clears mUserRepin, decrements mRepinCount
    // clamped at zero (0 becomes -1, then 0) and hands the cell to the tab callback. It does
    // nothing unless the cell, the article and the callback are all set.
    void undoRepin() {
        if(!(cellRef == null || article == null || tabListener == null)) {
            article.mUserRepin = false;
            article.mRepinCount--;
            if (article.mRepinCount < 0) {
                article.mRepinCount = 0;
            }

            tabListener.onCellAction(cellRef);
        }
    }

    // Reads the article from the current cell, so bind must set cellRef first. With no article,
    // the row is not laid out and gets no click listener.
    protected void bindContent() {
        article = cellRef.article;
        if(article != null) {
            rootView.setOnClickListener(itemClickListener);
            layoutItem();
            bindMedia();
        }
    }

    // Order matters here. initViews must run before any view field is touched, and the bind
    // helpers fill the InfoModel before infoLayout.bind uses it at the end.
    private void layoutItem() {
        UIUtils.setViewVisibility(rootView, View.VISIBLE);
        UIUtils.updateLayout(rootView, -3, ViewGroup.LayoutParams.WRAP_CONTENT);


        initViews();
        contentsWrapper.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);

        InfoLayout.InfoModel layoutInfo = InfoLayout.InfoModel.obtain();

        bindTitle(leftTitle);
        leftDelete.setOnClickListener(deleteClickListener);
        ViewUtils.addPressAlphaEffect(leftDelete);

        bindMoreButton();
        // Digg counts appear only for articles without video.
        if(article != null && !article.hasVideo()) {
            bindDigg(layoutInfo);
        }
        bindComments(layoutInfo);
        bindSource(layoutInfo);
        bindTime(layoutInfo);

        leftTitle.setMaxLines(2);

        // Converts 10dp to pixels at runtime so the wrapper's margins scale with screen density.
        UIUtils.updateLayoutMargin(contentsWrapper,
                -3,
                (int)UIUtils.dip2Px(context, 10f),
                -3,
                (int)UIUtils.dip2Px(context, 10f));

        infoLayout.bind(layoutInfo);
    }

    // Always shows the more button and wires it to a FavoriteClickListener in FAVORITE_MORE mode
    // with category "favorite". Each bind creates a new listener.
    private void bindMoreButton() {
        UIUtils.setViewVisibility(titleMore, View.VISIBLE);
        VideoActionDialog.DisplayMode displayMode = VideoActionDialog.DisplayMode.FAVORITE_MORE;
        titleMore.setOnClickListener(new FavoriteClickListener(this, displayMode, "favorite"));
    }


    // Undoes what layoutItem and bindTitle changed so a reused holder starts clean. It resets and
    // hides a visible info layout, hides the contents wrapper and shows the title again. It is
    // skipped entirely if bindViews never found the wrapper.
    private void resetViews() {
        if(contentsWrapper != null) {
            if(infoLayout != null) {
                if (infoLayout.getVisibility() == View.VISIBLE) {
                    infoLayout.reset();
                    infoLayout.setVisibility(View.GONE);
                }
            }

            if(leftVideoTime != null && leftVideoTime.getVisibility() == View.VISIBLE) {
                CharSequence text = leftVideoTime.getText();
                // A visible label with no text gets FeedDimens.spacingLarge as its minimum width.
                if(text == null || text.length() == 0) {
                    leftVideoTime.setMinWidth(FeedDimens.spacingLarge, false);
                }
            }

            contentsWrapper.setVisibility(View.GONE);
            if (leftTitle != null) {
                leftTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    // Sizes the cover to the fixed FeedDimens left-image dimensions and picks the middle image, or
    // else the first image in the list. It then sets the label and hides the cover when there is
    // no image.
    private void bindMedia() {
        ViewGroup.LayoutParams layoutParams = leftPic.getLayoutParams();
        layoutParams.width = FeedDimens.leftImageWidth;
        layoutParams.height = FeedDimens.leftImageHeight;
        leftPic.setLayoutParams(layoutParams);

        ImageInfo imageInfo = article.mMiddleImage;
        if (imageInfo == null && article.mImageInfoList != null && !article.mImageInfoList.isEmpty()) {
            imageInfo = article.mImageInfoList.get(0);
        }

        // The label shows the clock duration for videos, or the image count for galleries of two
        // or more; otherwise it is hidden.
        if (article.hasVideo()) {
            UIUtils.setViewVisibility(leftVideoTime, View.VISIBLE);

            if(article.mVideoDuration > 0) {
                // Only positive durations are shown. A zero or negative duration hides the label,
                // even for a video.
                leftVideoTime.setText(TimeFormatUtils.formatSecondsAsClock(article.mVideoDuration), true);
            } else {
                UIUtils.setViewVisibility(leftVideoTime, View.GONE);
            }
        } else if (article.mGallaryImageCount > 1
                && !LoginHelper.isGalleryCountHidden()) {
            UIUtils.setViewVisibility(leftVideoTime, View.VISIBLE);
            // Clears any drawable on the label so only the count text shows. For example, a
            // five-image gallery gets the image_count_str text formatted with 5.
            leftVideoTime.setDrawable((Drawable) null, false);

            String text = context.getResources().getString(R.string.image_count_str, article.mGallaryImageCount);
            leftVideoTime.setText(text, true);
        } else {
            UIUtils.setViewVisibility(leftVideoTime, View.GONE);
        }
        if(imageInfo != null) {
            FeedImageUtils.resetImage(leftPic, imageInfo);
            UIUtils.setViewVisibility(leftPic, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(leftPic, View.GONE);
        }

        // Loads whatever image info FeedImageUtils now holds for leftPic.
        refreshCoverImage();
    }

    // Loads the image that FeedImageUtils reports for leftPic through ImageBinder, then clears
    // leftPic's tag_image_info tag. With no image info it does nothing.
    public void refreshCoverImage() {
        ImageInfo imageInfo = FeedImageUtils.getImageInfo(leftPic);
        if (imageInfo != null) {
            ImageBinder.bindImage(leftPic, imageInfo);
            leftPic.setTag(R.id.tag_image_info, null);
        }
    }

    // Called from unbind to clear the cover through FeedImageUtils.
    private void releaseCoverImage() {
        FeedImageUtils.clearImage(leftPic);
    }

    // Adds the source name unless the cell uses the new video style or hides its source, and only
    // when the trimmed source is not blank. With a PGC head, it prefers the PgcUser avatar URL
    // over cellRef.sourceAvatar. It sets flag 0x80 and the icon style even when neither URL
    // exists.
    void bindSource(InfoLayout.InfoModel layoutInfo) {
        if(!(cellRef.isNewVideoStyle() || !cellRef.showSource())) {
            String source = StringUtils.trimString(article.mSource);

            if (!(StringUtils.isEmpty(source) || StringUtils.isEmpty(source.trim()))) {
                if (cellRef.showSourcePgcHead()) {
                    PgcUser pgcUser = article.mPgcUser;
                    if (pgcUser != null && !StringUtils.isEmpty(pgcUser.avatarUrl)) {
                        layoutInfo.avatarUrl = StringUtils.trimString(pgcUser.avatarUrl);
                    } else if (!StringUtils.isEmpty(cellRef.sourceAvatar)) {
                        layoutInfo.avatarUrl = StringUtils.trimString(cellRef.sourceAvatar);
                    }
                    layoutInfo.flags = (layoutInfo.flags | 0x80);
                    layoutInfo.sourceIconStyle = cellRef.mSourceIconStyle;
                }
                // Bit 1 is ORed in together with the source text.
                layoutInfo.flags = (layoutInfo.flags | 1);
                layoutInfo.source = source;
            }
        }
    }

    // Adds the formatted digg text and flag 0x200 only when the cell shows digg counts and the
    // count is positive. A zero count shows nothing.
    void bindDigg(InfoLayout.InfoModel layoutInfo) {
        if(cellRef.showDiggCount()) {
            int diggCount = article.mDiggCount;
            if(diggCount > 0) {
                String string = context.getString(R.string.update_digg);
                layoutInfo.diggText = ViewUtils.formatCount(diggCount) + string;
                layoutInfo.flags = (layoutInfo.flags | 0x200);
            }
        }
    }

    // When the cell shows comment counts, uses descInfo if it is present. Otherwise it builds
    // play-count text: the formatted watch count followed by the video_play_prefix string. The
    // danmaku count is appended after two spaces when it is positive and DanmakuModule allows it.
    // Both branches set flag 2.
    void bindComments(InfoLayout.InfoModel layoutInfo) {
        if(cellRef.showCommentCount()) {
            String descInfo = cellRef.descInfo;
            if (!StringUtils.isEmpty(descInfo)) {
                layoutInfo.commentText = descInfo;
                layoutInfo.flags = (layoutInfo.flags | 2);
            } else {
                String prefix = context.getString(R.string.video_play_prefix);
                layoutInfo.commentText = ViewUtils.formatCount(article.mVideoWatchCount) + prefix;
                if (article.mDanmakuCount > 0 && ModuleContainer.getModule(DanmakuModule.class).isDanmakuAllowed(article)) {
                    layoutInfo.commentText = layoutInfo.commentText + "  " + ViewUtils.formatCount(article.mDanmakuCount) + context.getString(R.string.danmaku_count);
                }
                layoutInfo.flags = (layoutInfo.flags | 2);
            }
        }
    }

    // Highlights the titleMarks keywords in the title and strikes the text through only for
    // disliked articles.
    private void bindTitle(TextView textView) {
        String title = article.mTitle;
        // An empty title hides the view; resetViews shows it again on unbind.
        if(StringUtils.isEmpty(title)) {
            UIUtils.setViewVisibility(textView, View.GONE);
        } else {
            textView.setText(FeedImageUtils.highlightKeyword(context, title, cellRef.titleMarks, false));
            int paintFlags = textView.getPaintFlags();
            // The flag is cleared as well as set because the TextView keeps the previous row's
            // paint flags.
            if (article.mUserDislike) {
                paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
            } else {
                paintFlags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
            }
            textView.setPaintFlags(paintFlags);
            textView.requestLayout();
        }
    }

    // Finds only the root and the contents wrapper; initViews looks up the rest lazily. Must run
    // before bind or unbind, since both use these two views.
    public void bindViews(View view) {
        rootView = (ViewGroup) view.findViewById(R.id.root);
        contentsWrapper = (ViewGroup) view.findViewById(R.id.contents_wrapper);

        rootView.setOnLongClickListener(null);
    }

    public void setTabListener(MineTabCallback tabListener) {
        this.tabListener = tabListener;
    }

    // A null cell is ignored and leaves the holder's previous state in place. The fields are set
    // before bindContent because every bind helper reads cellRef.
    public void bind(CellRef cellRef, int position) {
        if(cellRef != null) {
            // A second bind without unbind is logged and corrected by unbinding first, which
            // clears the old listeners and views.
            if (bound) {
                Logger.alertErrorInfo("status dirty ! This should not occur !");
                unbind();
            }

            bound = true;
            this.cellRef = cellRef;
            this.position = position;

            bindContent();
            // TouchDelegateListener removes itself on its first pre-draw, so the touch area is
            // computed once per bind, after layout.
            contentsWrapper.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    // Multiplies behotTime by 1000L so the product is computed as a long. For example,
    // 1,500,000,000 becomes 1,500,000,000,000, which would overflow an int.
    protected void bindTime(InfoLayout.InfoModel layoutInfo) {
        if(cellRef.showTime()) {
            layoutInfo.flags = (layoutInfo.flags | 8);
            layoutInfo.timeText = timeFormatter.formatTime(cellRef.behotTime * 1000L);
        }
    }

    // Clears what bind set up. It removes the pre-draw listener in case it never fired, drops the
    // touch delegate and the row click listener, resets the views and releases the cover. It needs
    // bindViews to have set rootView and contentsWrapper.
    public void unbind() {
        bound = false;
        contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        contentsWrapper.setTouchDelegate(null);
        rootView.setOnClickListener(null);
        resetViews();
        releaseCoverImage();
    }

    // Does its lookups and styling once per holder, using a null leftPic to mark that they have
    // not run yet.
    protected void initViews() {
        if(leftPic == null) {
            leftTitle = (TextView) rootView.findViewById(R.id.left_title);
            leftContentsWrapper = (ViewGroup) rootView.findViewById(R.id.left_contents_wrapper);
            leftPicWrapper = (ViewGroup) rootView.findViewById(R.id.left_pic_wrapper);
            leftPic = (AsyncImageView) rootView.findViewById(R.id.left_pic);
            leftVideoTime = (DrawableButton) rootView.findViewById(R.id.left_video_time);
            leftVideoTime.setGravity(Gravity.CENTER, false);
            // setTextSize(float) uses sp, so the size 15 scales with the user's font setting. The
            // line spacing adds 8 px with a multiplier of 1.0.
            leftTitle.setTextSize(15.0F);
            leftTitle.setLineSpacing(8.0F, 1.0F);
            leftTitle.setTextColor(context.getResources().getColor(R.color.material_black_87));
            leftDelete = (TextView) rootView.findViewById(R.id.left_delete);
            infoLayout = (InfoLayout) rootView.findViewById(R.id.left_info_layout_group);
            infoLayout.setSourceIconHeight(sourceIconHeight);
            infoLayout.setSourceIconMaxWidth(sourceIconMaxWidth);
            // Gives the info layout's pop icon view a fixed id.
            infoLayout.popIconView.setId(R.id.right_popicon);
            titleMore = (ImageView) rootView.findViewById(R.id.left_title_more);
            titleMore.setImageResource(R.drawable.material_ic_more_vert_black_54_small);
            ClickTracker.attach(titleMore);
        }
    }
}
