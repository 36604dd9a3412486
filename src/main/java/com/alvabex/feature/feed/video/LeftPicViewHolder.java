/*
 * Binds a feed card that shows a thumbnail on the left and a title with an info row on the right
 * for one CellRef, then tears it down again so the holder can be reused. bindView must run first:
 * it looks up the root and contents views, runs initViews and creates the FollowPgcHolder that
 * serves the avatar and more buttons. setCallbacks supplies the feed listener that the click
 * helpers call. bind fills the title, info row, thumbnail and badge and arms a one-shot pre-draw
 * touch delegate, and onFeedEvent undoes each of these. The listener classes in this package read
 * the holder's package-visible fields.
 */
package com.alvabex.feature.feed.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.feed.adapter2.FeedViewHolder;
import com.alvabex.feature.feed.follow.FollowPgcHolder;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.app.constant.FeedDimens;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.InfoLayout;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.article.base.utils.TimeFormatUtils;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.feed.FeedView;
import com.ss.android.module.feed.ui.FeedImageUtils;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.zenretor.android.R;

/**
 * 左图右文
 */
public class LeftPicViewHolder extends FeedViewHolder {
    public InfoLayout infoLayout;
    public ViewGroup contentsWrapper;
    public ViewGroup rootView;
    public TextView titleView;
    public DrawableButton videoTimeButton;

    public ViewGroup leftPicWrapper;
    public AsyncImageView picView;
    public ViewGroup leftContentsWrapper;

    /**
     * Replaced on each bind; the click listeners read it and article to build events and dialogs.
     */
    public CellRef cellRef;
    public Article article;
    /**
     * True between bind and onFeedEvent, so a second bind without an unbind can be detected and
     * cleaned up first.
     */
    protected boolean bound;
    protected Context context;

    /**
     * Adapter position of the bound cell, -1 before the first bind; passed back to the feed
     * listener on clicks and action callbacks.
     */
    public int cellPosition = -1;
    public long timestamp = 0L;

    /**
     * Package-visible so the click and action-callback classes can reach the feed; null until
     * setCallbacks runs.
     */
    FeedView feedItemListener;
    protected ActionDispatcher actionListener;


    //pgc
    FollowPgcHolder cardActionHelper;
    private View.OnClickListener pgcClickListener;

    //dislike
    private final View.OnClickListener moreClickListener;
    /**
     * Created only when the constructor's context is an Activity; the more panel click does
     * nothing without it.
     */
    VideoActionHelper videoActionHelper;

    /**
     * Handed to the more panel dialog; forwards cancel and copy results to feedItemListener at
     * cellPosition.
     */
    VideoActionHelper.ActionCallback actionCallback = new FeedActionCallback(this);

    //events
    private View.OnClickListener rootClickListener;

    protected AppData appData;
    /**
     * Reset to -1 on unbind whenever it is positive, together with lifting the name view's max
     * width.
     */
    int maxWidth;

    /**
     * One-shot: bind adds it, and it removes itself on the next pre-draw.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new TouchDelegateListener(this);

    protected int sourceIconHeight;
    protected int sourceIconMaxWidth;
    /**
     * Starts as the screen width minus the item padding and is replaced by setCallbacks; the more
     * panel reports it as the video width.
     */
    protected int contentWidth;

    protected SourceIconLoader sourceIconLoader;


    /**
     * Only builds listeners and resource sizes here; the view fields stay null until bindView
     * runs.
     */
    public LeftPicViewHolder(Context context, View itemView) {
        super(itemView);
        rootClickListener = new RootClickListener(this);
        pgcClickListener = new PgcClickListener(this);
        this.moreClickListener = new MorePanelClickListener(this);
        this.context = context;
        if (this.context instanceof Activity) {
            videoActionHelper = new VideoActionHelper(ActivityUtils.getActivity(this.context));
        }
        appData = AppData.getInstance();
        sourceIconLoader = new SourceIconLoader(this.context);
        sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);
        contentWidth = this.context.getResources().getDisplayMetrics().widthPixels - this.context.getResources().getDimensionPixelOffset(R.dimen.item_ad_total_padding);
    }

    /**
     * A cell without an article gets no click handler, layout, images or actions.
     */
    protected void bindArticle() {
        this.article = cellRef.article;
        if (article != null) {
            rootView.setOnClickListener(rootClickListener);
            setupLayout();
            // choose which image to load
            bindImages();
            // set actions
            bindActions();
        }
    }

    /**
     * Makes the card visible, then fills the title and the info model before infoLayout.bind reads
     * the model.
     */
    private void setupLayout() {
        UIUtils.setViewVisibility(rootView, View.VISIBLE);
        UIUtils.updateLayout(rootView, -3, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentsWrapper.setVisibility(View.VISIBLE);

        infoLayout.setVisibility(View.VISIBLE);
        InfoLayout.InfoModel infoHolder = InfoLayout.InfoModel.obtain();
        bindTitle(titleView);
        fillInfo(infoHolder);
        titleView.setMaxLines(2);
        infoLayout.bind(infoHolder);
    }

    /**
     * cardActionHelper exists only after bindView; on every bind it receives the cell and the
     * avatar and more listeners.
     */
    private void bindActions() {
        if (null != cardActionHelper) {
            cardActionHelper.bind(cellRef);
            cardActionHelper.setAvatarClickListener(pgcClickListener);
            cardActionHelper.setMoreClickListener(moreClickListener);
        }
    }

    /**
     * Part of unbinding: resets and hides the info row, collapses the contents wrapper and makes
     * the title visible again. bindTitle hides the title when it is empty, and the next cell may
     * have one.
     */
    private void hideContents() {
        if (contentsWrapper != null) {
            if(infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
                infoLayout.reset();
                infoLayout.setVisibility(View.GONE);
            }
            // A visible badge with no text gets its idle minimum width back.
            if (videoTimeButton.getVisibility() == View.VISIBLE) {
                CharSequence text = videoTimeButton.getText();
                if (text == null || text.length() == 0) {
                    // set idle
                    videoTimeButton.setMinWidth(FeedDimens.spacingLarge, false);
                }
            }
            contentsWrapper.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the middle image, falling back to the first entry of the image list, then decides the
     * badge. Videos with a positive duration show a clock. Galleries with more than one image show
     * an image count when the user is not logged in. Every other case hides the badge. Example:
     * mVideoDuration 125 shows formatSecondsAsClock(125), while a video with duration 0 hides the
     * badge.
     */
    private void bindImages() {
        // first set up the container size
        ViewGroup.LayoutParams lp = picView.getLayoutParams();
        // The size is set again on every bind because the view is reused across cells.
        lp.width = FeedDimens.leftImageWidth;
        lp.height = FeedDimens.leftImageHeight;
        picView.setLayoutParams(lp);

        ImageInfo midImage = article.mMiddleImage;
        if (midImage == null && article.mImageInfoList != null && !article.mImageInfoList.isEmpty()) {
            midImage = article.mImageInfoList.get(0);
        }
        if (article.hasVideo()) {
            UIUtils.setViewVisibility(videoTimeButton, View.VISIBLE);
            if (article.mVideoDuration > 0) {
                videoTimeButton.setText(TimeFormatUtils.formatSecondsAsClock(article.mVideoDuration), true);
            } else {
                UIUtils.setViewVisibility(videoTimeButton, View.GONE);
            }
        } else if (article.mGallaryImageCount > 1 && !LoginHelper.isLoggedIn()) {
            UIUtils.setViewVisibility(videoTimeButton, View.VISIBLE);
            // The drawable is cleared so the badge shows only the count text.
            videoTimeButton.setDrawable((Drawable) null, false);
            String text = context.getResources().getString(
                    R.string.image_count_str, article.mGallaryImageCount);
            videoTimeButton.setText(text, true);
        } else {
            UIUtils.setViewVisibility(videoTimeButton, View.GONE);
        }

        if (midImage != null) {
            FeedImageUtils.resetImage(picView, midImage);
            UIUtils.setViewVisibility(picView, View.VISIBLE);
        } else {
            // Without any image the thumbnail is hidden, not left showing an earlier picture.
            UIUtils.setViewVisibility(picView, View.GONE);
        }
        updateImageTag();
    }


    /**
     * Loads whatever image info FeedImageUtils reports for picView, then clears the tag_image_info
     * tag. When no info is reported, nothing is loaded.
     */
    public void updateImageTag() {
        ImageInfo info = FeedImageUtils.getImageInfo(picView);
        if(info != null) {
            ImageBinder.bindImage(picView, info);
            picView.setTag(R.id.tag_image_info, null);
        }
    }

    private void releaseImage() {
        FeedImageUtils.clearImage(picView);
    }

    /**
     * Fills the comment text only when the cell asks to show comment counts, and a non-empty
     * descInfo wins over the computed text. Counts above 9999 use integer division by ten
     * thousand: 12345 becomes "1" plus the wan string, while 9999 stays "9999" followed by the
     * comment_prefix string. A positive digg count is appended after two spaces.
     */
    void fillInfo(InfoLayout.InfoModel info) {
        if (cellRef.showCommentCount()) {
            String desc = cellRef.descInfo;
            if(!StringUtils.isEmpty(desc)) {
                info.commentText = desc;
                info.flags |= 2;
            } else {
                String sufix = context.getString(R.string.comment_prefix);
                info.commentText = article.mCommentCount > 9999 ?
                        String.valueOf(article.mCommentCount / 10000) + context.getString(R.string.wan)
                        : String.valueOf(article.mCommentCount) + sufix;
                if (article.mDiggCount > 0) {
                    info.commentText = info.commentText + "  " + String.valueOf(article.mDiggCount) + context.getString(R.string.perfect_user_info_tips_digg);
                }
                info.flags |= 2;
            }
        }
    }

    /**
     * An empty title hides the view; otherwise keywords from cellRef.titleMarks are highlighted.
     * Strike-through is set for a disliked article and cleared otherwise, because a reused
     * TextView keeps the paint flags from the previous cell.
     */
    private void bindTitle(TextView title) {
        String text = article.mTitle;
        if (StringUtils.isEmpty(text)) {
            UIUtils.setViewVisibility(title, View.GONE);
        } else {
            CharSequence content = FeedImageUtils.highlightKeyword(context, text, cellRef.titleMarks, false);
            title.setText(content);
            int paintFlags = title.getPaintFlags();
            if (article.mUserDislike) {
                title.setPaintFlags(paintFlags | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                title.setPaintFlags(paintFlags & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            title.requestLayout();
        }

    }

    /**
     * Must run before bind: it resolves rootView and contentsWrapper, which bind and onFeedEvent
     * dereference directly. It also clears any long-click handler left on the root.
     */
    public void bindView(View convertView) {
        rootView = (ViewGroup) convertView.findViewById(R.id.root);
        contentsWrapper = (ViewGroup) convertView.findViewById(R.id.contents_wrapper);
        rootView.setOnLongClickListener(null);
        //初始化控件
        initViews();
        //这个view用来处理，pgc的头像，昵称
        cardActionHelper = new FollowPgcHolder(context, rootView);
    }

    /**
     * Overrides the contentWidth computed in the constructor.
     */
    public void setCallbacks(FeedView feedItemListener, ActionDispatcher actionListener, int contentWidth) {
        this.feedItemListener = feedItemListener;
        this.actionListener = actionListener;
        this.contentWidth = contentWidth;
    }

    /**
     * Null cells are ignored. If the holder is still bound, the error is reported and onFeedEvent
     * runs first, so the old listeners and image are released before the new cell is bound. The
     * pre-draw listener is added last, after the views are filled.
     */
    public void bind(CellRef cellRef, int position) {
        if(cellRef != null) {
            if(bound) {
                Logger.alertErrorInfo("status dirty ! This should not occur !");
                onFeedEvent();
            }
            bound = true;
            this.cellRef = cellRef;
            this.cellPosition = position;
            bindArticle();
            contentsWrapper.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * Reverses bind: clears the bound flag, the pending pre-draw listener and any touch delegate,
     * and restores the name view's width limit if one was applied. It then removes the root click
     * handler, hides the contents and releases the thumbnail.
     */
    @Override
    public void onFeedEvent() {
        bound = false;
        contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        contentsWrapper.setTouchDelegate(null);
        if (null != cardActionHelper && null != cardActionHelper.nameView) {
            cardActionHelper.nameView.setSizeChangedListener(null);
            if (maxWidth > 0) {
                maxWidth = -1;
                cardActionHelper.nameView.setMaxWidth(Integer.MAX_VALUE);
            }
        }
        rootView.setOnClickListener(null);
        hideContents();
        releaseImage();

    }


    /**
     * Guarded by picView, so the lookups and the fixed title style run only once per holder even
     * if bindView is called again.
     */
    protected void initViews() {
        if (picView == null) {
            titleView = (TextView) rootView.findViewById(R.id.left_title);
            leftContentsWrapper = (ViewGroup) rootView.findViewById(R.id.left_contents_wrapper);
            leftPicWrapper = (ViewGroup) rootView.findViewById(R.id.left_pic_wrapper);
            picView = (AsyncImageView) rootView.findViewById(R.id.left_pic);
            videoTimeButton = (DrawableButton) rootView.findViewById(R.id.left_video_time);
            videoTimeButton.setGravity(Gravity.CENTER, false);
            titleView.setTextSize(15);
            titleView.setLineSpacing(8, 1.0f);
            titleView.setTextColor(context.getResources().getColor(R.color.material_black_87));
            infoLayout = (InfoLayout) rootView.findViewById(R.id.left_info_layout_group);
            infoLayout.setSourceIconHeight(sourceIconHeight);
            infoLayout.setSourceIconMaxWidth(sourceIconMaxWidth);
            infoLayout.popIconView.setId(R.id.right_popicon);
        }
    }
}
