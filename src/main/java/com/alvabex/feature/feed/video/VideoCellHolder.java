/*
 * Binds one video feed cell: a cover image with title, play count, duration and danmaku count, and
 * an action bar below it. It also starts or resumes inline playback through the host's shared
 * video controller. A holder is used in order: bindViews builds the views, attachListeners
 * supplies the feed, dispatcher, position and style, bindCell sets cellRef and runs bindData, and
 * unbind clears listeners, cover state and pending danmaku work before reuse. onPlayClick either
 * plays inline through playVideo and startVideoPlay or hands the tap to the feed through
 * openDetail. Digg and repin taps flip flags and counts on the shared Article, dispatch an action
 * and log an event. Related videos come back through the WeakHandler to handleMsg, which stores
 * them for restoreState or inserts the first one into the list.
 */
package com.alvabex.feature.feed.video;

import com.ss.android.module.video.api.params.PlayParams;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.feed.adapter2.FeedListAdapter;
import com.alvabex.feature.feed.adapter2.FeedViewHolder;
import com.alvabex.feature.feed.follow.FeedBottomView;
import com.alvabex.feature.feed.follow.FollowMarker;
import com.alvabex.feature.feed.follow.VideoFollowCommentLayout;
import com.alvabex.feature.feed.follow.VideoFollowCommentView;
import com.alvabex.feature.feed.presenter.RelatedVideoThread;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.flow.MobileFlowManager;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.main.TabFragmentHost;
import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.like.OnLikeListener;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.article.base.utils.JsonParamsBuilder;
import com.ss.android.article.base.utils.TimeFormatUtils;
import com.ss.android.article.base.utils.style.AnimatedSpan;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.danmaku.DanmakuActionState;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.danmaku.DanmakuViewProvider;
import com.ss.android.module.feed.FeedItemView;
import com.ss.android.module.feed.FeedRefreshable;
import com.ss.android.module.feed.FeedStateRestorer;
import com.ss.android.module.feed.FeedView;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.ss.android.module.feed.ui.FeedImageUtils;
import com.ss.android.module.feed.widget.SpecialTradeView;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.VideoCellInfo;
import com.ss.android.module.video.api.IVideoControllerHost;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.newmedia.util.CollectionUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements WeakHandler.MessageCallback so the handler field can deliver related-video results to
 * handleMsg; the feed interfaces let the list read the cell ref and cover height, query and set
 * the playing flag, and restore playback from a Bundle.
 */
public class VideoCellHolder extends FeedViewHolder implements WeakHandler.MessageCallback, FollowMarker, FeedItemView, FeedRefreshable,
        FeedStateRestorer {
    public Article mArticle;
    public TextView coverTitle;
    public TextView playTime;
    public TextView followPlayCount;
    public TextView danmakuText;
    public ImageView coverPlayIcon;
    public LinearLayout freeTrafficPlayIcon;
    View danmuPlaceholder;
    SpecialTradeView danmakuView;
    protected ActionDispatcher actionListener;
    protected AppData settings;
    protected int feedStyle;
    /**
     * List position given to attachListeners and later passed to the controller as the play
     * position; it is separate from adapterPosition, which bindCell sets.
     */
    protected int positionIndex;
    protected final Resources resources;
    protected final int sourceIconHeight;
    protected final int sourceIconMaxWidth;
    protected int screenWidth;
    protected boolean bigImageMode;
    public ViewGroup rootView;
    public ViewGroup contentsWrapper;
    public View coverTopShadow;
    public AsyncImageView largeImage;
    public ViewGroup largeImageLayout;
    /**
     * True between bindCell and unbind; bindCell logs an error and unbinds first when it finds
     * this still set.
     */
    protected boolean bound;
    /**
     * Stays -1 until bindCell runs; used to index feedItem.getCellRefs, to schedule auto-play
     * scroll checks and as the target row when scrolling.
     */
    public int adapterPosition = -1;
    public long startTime = 0L;
    /**
     * Receives RelatedVideoThread results in handleMsg and runs the delayed danmaku and overlay
     * runnables; unbind removes danmakuRunnable from it.
     */
    WeakHandler handler = new WeakHandler(this);
    FeedBottomView cellView;
    /**
     * When positive at unbind, it is reset to -1 and the title's max width is lifted to
     * Integer.MAX_VALUE.
     */
    int maxWidthOverride;
    /**
     * Holds what showDanmakuView returned; setDisplayVisible and animateCoverHide clear it and
     * call attachTo on the action bar when it is set.
     */
    boolean danmakuAdded;
    /**
     * Related cells from the message with what 1057; restoreState indexes into it, and bindCell
     * drops it when a data-change bind brings a different root cell.
     */
    List<CellRef> relatedRefs;
    /**
     * Created on the first delayed schedule and reused afterwards, so it keeps the danmaku
     * provider that was current at that first creation.
     */
    Runnable danmakuRunnable;
    public CellRef cellRef;
    VideoActionHelper actionHelper2;
    protected Context mContext;
    protected IVideoControllerHost videoHost;
    private ProgressBar fakeProgressBar;
    private TextView recommendReasonView;
    /**
     * -1 while no article is bound and 2 once bindData sees one; cover label, image and refresh
     * steps act only in state 2, and unbind skips cover cleanup at -1.
     */
    private int coverState;
    private View coverBottomShadow;
    private boolean newVideoStyle;
    /**
     * Cleared by bindCoverImage and unbind; isRefreshing and setRefreshEnabled read and write it.
     */
    private boolean playing = false;
    /**
     * Read once in the constructor; it decides whether the cover and play icons get the touch
     * listener or the click listener.
     */
    private boolean pgcDisplayEnabled;
    /**
     * Each listener is built once per holder with this holder passed in, so the same instances are
     * reattached on every bind.
     */
    private View.OnClickListener pgcClickListener = new PgcNameClickListener(this);
    private final OnLikeListener likeListener = new LikeStateListener(this);
    private final View.OnClickListener moreClickListener = new PointPanelClickListener(this);
    VideoActionHelper.ActionCallback shareActionListener = new FeedVideoActionListener(this);
    private View.OnClickListener coverClickListener = new ActionButtonClickListener(this);
    private View.OnClickListener commentShareClickListener = new PgcActionClickListener(this);
    private View.OnClickListener shareChannelClickListener = new ShareChannelClickListener(this);
    private View.OnClickListener followClickListener = new PgcAvatarClickListener(this);
    private View.OnClickListener diggClickListener = new ReloadClickListener(this);
    private EventListener eventListener = new DiggStateListener(this);
    private final View.OnClickListener clickListener = new ItemClickListener2(this);
    String playingTag = "";
    private final View.OnTouchListener touchListener = new ItemTouchListener2(this);
    private IXGVideoController.PlayerCallback videoListener = new VideoControllerListener(this);
    private IXGVideoController.OverlayCallback controllerListener = new VideoActionListener(this);

    public VideoCellHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        // videoHost stays null when the context does not implement IVideoControllerHost, and then
        // playVideo, restoreState, getVideoPlayer and the play-state checks all return early.
        if (mContext instanceof IVideoControllerHost) {
            videoHost = (IVideoControllerHost) mContext;
        }
        resources = mContext.getResources();
        screenWidth = UIUtils.getScreenWidth(mContext);
        sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);
        // The action helper works on the Activity that ActivityUtils finds behind the context.
        actionHelper2 = new VideoActionHelper(ActivityUtils.getActivity(mContext));
        settings = AppData.getInstance();
        pgcDisplayEnabled = AppSettings.getInstance().tabEventSplitEnable.isEnabled();
    }

    /**
     * Logs a tap under a fixed category with tag as the label; nothing is sent when the context is
     * null or the tag is empty, and a positive mVideoSubjectId is attached as video_subject_id
     * extra data.
     */
    void reportEvent(String tag) {
        if (mContext != null && !StringUtils.isEmpty(tag)) {
            if (mArticle != null && mArticle.mVideoSubjectId > 0) {
                JSONObject extra = new JsonParamsBuilder().put("video_subject_id", mArticle.mVideoSubjectId).build();
                EventTracker.onEvent(mContext, "xiangping", tag, 0L, 0L, extra);
            } else {
                EventTracker.onEvent(mContext, "xiangping", tag);
            }
        }
    }

    void handleDigg() {
        // Without a network connection nothing changes: the flag, the count and the animation all
        // stay as they were.
        if (LoginHelper.isNetworkAvailable()) {
            if (mArticle.mUserDigg) {
                mArticle.mUserDigg = false;
                mArticle.mDiggCount--;
                // Clamps a count that drops below zero, e.g. a stored count of 0 with mUserDigg
                // true becomes -1 and is then set back to 0.
                if (mArticle.mDiggCount < 0) {
                    mArticle.mDiggCount = 0;
                }
                // The dispatch needs cellRef as well as the listener because the ad id comes from
                // cellRef; action 22 is sent on removal and 1 on adding.
                if (actionListener != null && cellRef != null) {
                    actionListener.dispatchAction(22, mArticle, cellRef.adId);
                }
            } else {
                mArticle.mUserDigg = true;
                mArticle.mDiggCount++;
                if (actionListener != null && cellRef != null) {
                    actionListener.dispatchAction(1, mArticle, cellRef.adId);
                }
            }
            // Runs after the toggle, so the event name follows the new state: a fresh digg logs
            // rt_like and a removal logs rt_unlike.
            if (mArticle.mPgcUser != null) {
                JSONObject data = new JSONObject();
                EventParamsBuilder.appendParams(data, "position", "list", "category_name", cellRef.category,
                        "group_id", String.valueOf(mArticle.mGroupId),
                        "enter_from", "click_category",
                        "item_id", String.valueOf(mArticle.mItemId),
                        "to_user_id", String.valueOf(mArticle.mPgcUser.userId),
                        "section", "button");
                // JSONObject.put declares JSONException, so log_pb is added in its own try and a
                // failure only drops that field.
                try {
                    data.put("log_pb", mArticle.mLogPassBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLogger2.logEvent(mArticle.mUserDigg ? "rt_like" : "rt_unlike", data);
            }
            // Only the two known action-bar types can play the digg animation; any other bar keeps
            // its current look.
            if (cellView != null) {
                if (cellView instanceof VideoFollowCommentLayout) {
                    (((VideoFollowCommentLayout) cellView)).setViewPlayAnimation(mArticle.mUserDigg);
                }
                if (cellView instanceof VideoFollowCommentView) {
                    (((VideoFollowCommentView) cellView)).setViewPlayAnimation(mArticle.mUserDigg);
                }
            }
        }
    }

    /**
     * Flips the favorite flag and count on the shared Article, dispatches action 18 to add or 19
     * to remove, updates the like button, logs rt_favorite or rt_unfavorite for articles with a
     * PGC user, then redraws the count text.
     */
    void handleRepin() {
        if (LoginHelper.isNetworkAvailable()) {
            // Base parameters merged into both favorite events below.
            JSONObject data = new JSONObject();
            try {
                data.put("position", "list");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //取消收藏
            if (mArticle.mUserRepin) {
                mArticle.mUserRepin = false;
                mArticle.mRepinCount--;
                if (mArticle.mRepinCount < 0) {
                    mArticle.mRepinCount = 0;
                }
                if (actionListener != null) {
                    actionListener.dispatchActionWithExtra(19, mArticle, null, cellRef.adId);
                }
                if (cellView != null) {
                    cellView.setLikeBtnStatus(false);
                }
                if (mArticle.mPgcUser != null) {
                    JSONObject unlikeData = new JSONObject();
                    EventParamsBuilder.mergeParams(unlikeData, data);
                    EventParamsBuilder.appendParams(unlikeData, "category_name", cellRef.category,
                            "group_id", String.valueOf(mArticle.mGroupId),
                            "enter_from", "click_category");
                    AppLogger2.logEvent("rt_unfavorite", unlikeData);
                }
            } else {  //收藏
                mArticle.mUserRepin = true;
                mArticle.mRepinCount++;
                if (actionListener != null) {
                    actionListener.dispatchActionWithExtra(18, mArticle, null, cellRef.adId);
                }
                if (cellView != null) {
                    cellView.setLikeBtnStatus(true);
                }
                if (mArticle.mPgcUser != null) {
                    JSONObject unlikeData = new JSONObject();
                    EventParamsBuilder.mergeParams(unlikeData, data);
                    EventParamsBuilder.appendParams(unlikeData, "category_name", cellRef.category,
                            "group_id", String.valueOf(mArticle.mGroupId),
                            "enter_from", "click_category", "author_id", String.valueOf(mArticle.mPgcUser.userId),
                            "article_type", "video");
                    AppLogger2.logEvent("rt_favorite", unlikeData);
                }
            }

            // Display text: counts above 9999 are shown as whole ten-thousands followed by the wan
            // string, e.g. 12345 / 10000 gives 1 plus that suffix, and smaller counts are shown as
            // digits.
            int userRepinCount = mArticle.mRepinCount;
            if (userRepinCount < 0) {
                userRepinCount = 0;
            }
            String text;
            boolean isLargeCount = userRepinCount > 9999;
            if (isLargeCount) {
                text = String.valueOf(userRepinCount / 10000) + mContext.getString(R.string.wan);
            } else {
                text = String.valueOf(userRepinCount);
            }
            // Only a new favorite animates the digits; removing one just sets the plain text in
            // the else branch.
            if (mArticle.mUserRepin) {
                if (userRepinCount > 0) {
                    // len is the digit count of the previous value, count - 1. For a new count of
                    // 10 the previous 9 gives len 1 and changedLen 1, so startPos = 2 - 1 + 1 = 2;
                    // for 100 the previous 99 gives len 2 and changedLen 1, so startPos = 3 - 2 +
                    // 1 = 2.
                    int len = String.valueOf(userRepinCount - 1).length();
                    int changedLen;
                    if (len == 1) {
                        changedLen = 1;
                    } else {
                        changedLen = len - 1;
                    }
                    String newRepinCount = String.valueOf(userRepinCount);
                    int startPos = newRepinCount.length() - len + changedLen;
                    SpannableStringBuilder builder;
                    // Large counts animate the abbreviated text, so the spans cover exactly what
                    // the bar shows rather than the raw digits.
                    if (isLargeCount) {
                        builder = new SpannableStringBuilder(text);
                    } else {
                        builder = new SpannableStringBuilder(newRepinCount);
                    }
                    if (cellView != null) {
                        // One span is created per character of the builder and handed to the bar
                        // together with startPos.
                        AnimatedSpan[] spans = createLikeSpans(builder, cellView.loveTextView);
                        cellView.setTextWithSpans(builder, startPos, spans, isLargeCount);
                    }
                }
            } else {
                if (cellView != null) {
                    cellView.setLoveTxtCount(text);
                }
            }
        }
    }

    /**
     * Initializes the host's controller once if it has none yet. Returns null when the context is
     * not a IVideoControllerHost.
     */
    private IXGVideoController getVideoController() {
        IXGVideoController controller = null;
        if (videoHost != null) {
            controller = videoHost.getVideoController();
            if (controller == null) {
                // The container is prepared only when the first lookup finds no controller; the
                // second lookup can still return null.
                videoHost.prepareVideoContainer();
                controller = videoHost.getVideoController();
            }
        }
        return controller;
    }

    /**
     * 播放按钮点击事件，启动视频
     */
    void onPlayClick(View v) {
        // Plays inline only when the cell does not ask for detail playback and a controller can be
        // obtained, which may create the container as a side effect.
        if (!cellRef.shouldPlayVideoInDetail() && getVideoController() != null) {
            // Action bar style 3 pairs with VideoFollowCommentView and other styles with
            // VideoFollowCommentLayout, matching what setupActionView builds.
            if ((cellView instanceof VideoFollowCommentLayout) && AppSettings.getInstance().getActionBarStyle() != 3) {
                ((VideoFollowCommentLayout) cellView).prepareShareAnimation(cellRef);
            }
            if ((cellView instanceof VideoFollowCommentView) && AppSettings.getInstance().getActionBarStyle() == 3) {
                ((VideoFollowCommentView) cellView).animateIn(cellRef);
            }
            // A null bundle means no auto_play_next flag, so playVideo treats this as a manual
            // play and resets auto-play.
            playVideo(null);
        } else {
            // createVideoParams returns null when the cover image or feed is missing; the options
            // are built with that value as it is.
            openDetail(v, new FeedView.FeedViewOptions(false, false, createVideoParams()));
        }
    }

    protected void bindData() {
        mArticle = cellRef.article;
        // Reset first so that a cell whose article is null keeps state -1 and later cover cleanup
        // is skipped.
        coverState = -1;
        if (mArticle != null) {
            coverState = 2;
            rootView.setOnClickListener(coverClickListener);
            // Cached here because hideCoverImage reads it during unbind.
            newVideoStyle = cellRef.isNewVideoStyle();

            // bindPlayCountAndDanmaku runs last and reapplies the visibility of danmakuText and
            // followPlayCount that bindCoverImage and bindCoverCounts set earlier.
            bindCoverImage();
            bindCoverCounts();
            bindActionButtons();

            bindPlayCountAndDanmaku();

            boolean showPlaceHolder = FloatingVideoPresenter.isFloatingActive(mContext);
            // Collapses a visible danmaku placeholder, without animation, unless the floating
            // player is active, or when this article is not the controller's current one or
            // danmaku is not allowed for it.
            if (UIUtils.isViewVisible(danmuPlaceholder)
                    && !showPlaceHolder
                    && (videoHost == null || videoHost.getVideoController().getCurrentArticle() != mArticle

                    || !ModuleContainer.getModule(DanmakuModule.class).isDanmakuAllowed(mArticle))) {
                animateCoverHide(false);
            }

            // With the floating player active and this article current, the holder takes back the
            // state callback; the placeholder stays only when the app-wide danmaku setting is off
            // and the module allows danmaku for this article.
            if (showPlaceHolder) {
                boolean playingDanmaku = false;
                IXGVideoController controller = videoHost.getVideoController();
                if (controller != null && mArticle == controller.getCurrentArticle()) {
                    controller.setStateCallback(videoListener);
                    DanmakuModule module = ModuleContainer.getModule(DanmakuModule.class);
                    playingDanmaku = !AppData.getInstance().isDanmakuEnabled()
                            && module.isDanmakuAllowed(mArticle);
                }
                if (playingDanmaku) {
                    UIUtils.setViewVisibility(danmuPlaceholder, View.VISIBLE);
                    // Restores the placeholder height from danmu_edit_blick_height.
                    UIUtils.updateLayout(danmuPlaceholder, -3, DimenUtils.getDimen(R.dimen.danmu_edit_blick_height));
                } else {
                    animateCoverHide(false);
                }
            }
        }
    }

    /**
     * Hides the duration and play count only when an article was bound.
     */
    private void hideCoverLabels() {
        if (coverState == 2) {
            UIUtils.setViewVisibility(playTime, View.GONE);
            UIUtils.setViewVisibility(followPlayCount, View.GONE);
        }
    }

    /**
     * Sizes the cover to the height from getPlayPosition; list-play cells also bind title and
     * counts first and try to reattach a running video to the cover.
     */
    private void bindCoverImage() {
        int imgHeight = -1;
        boolean autoPlay = false;
        if (cellRef.isListPlay()) {
            autoPlay = true;
            bindCoverInfo();
            imgHeight = getPlayPosition();
        }
        if (imgHeight < 0) {
            imgHeight = getPlayPosition();
        }
        UIUtils.updateLayout(largeImage, -3, imgHeight);
        // Runs after the height update, so a reattached video sees the cover at its final size.
        if (autoPlay) {
            pauseOrResumeVideo();
        }
        ImageInfo imageInfo = mArticle.mLargeImage;
        // The image is reset to the article's large image, then onRefreshComplete binds whatever
        // info FeedImageUtils.getImageInfo reports for the view.
        FeedImageUtils.resetImage(largeImage, imageInfo);
        onRefreshComplete();
        playing = false;
    }

    @Override
    public void onRefreshComplete() {
        // Binds only once an article is bound; with no image info it returns and leaves the cover
        // empty.
        if (coverState == 2) {
            ImageInfo imageInfo = FeedImageUtils.getImageInfo(largeImage);
            if (imageInfo == null) {
                return;
            }
            if (largeImage != null) {
                // The top shadow is shown only for the new video style, and hideCoverImage hides
                // it again.
                if (cellRef.isNewVideoStyle()) {
                    UIUtils.setViewVisibility(coverTopShadow, View.VISIBLE);
                }
                ImageBinder.bindImage(largeImage, imageInfo, null);
                largeImage.setTag(R.id.tag_image_info, null);
            }
        }
    }

    /**
     * Undoes onRefreshComplete on unbind: hides the new-style top shadow and clears the cover
     * image, and does nothing while coverState is not 2.
     */
    private void hideCoverImage() {
        if (coverState != 2) {
            return;
        }
        if (newVideoStyle) {
            UIUtils.setViewVisibility(coverTopShadow, View.GONE);
        }
        FeedImageUtils.clearImage(largeImage);
    }

    /**
     * A recommend reason swaps the play count and danmaku count for the reason text and a progress
     * bar of the last play position.
     */
    private void bindCoverCounts() {
        if (mArticle == null) {
            return;
        }
        boolean hasRecommendReason = !StringUtils.isEmpty(mArticle.mRecommendReason);

        // The progress bar and reason text are shown together only when a recommend reason exists.
        UIUtils.setViewVisibility(fakeProgressBar, hasRecommendReason ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(recommendReasonView, hasRecommendReason ? View.VISIBLE : View.GONE);
        if (mArticle.mDanmakuCount <= 0
                || !ModuleContainer.getModule(DanmakuModule.class).isDanmakuAllowed(mArticle)
                || hasRecommendReason) {
            UIUtils.setViewVisibility(danmakuText, View.GONE);
        } else {
            String countString = ViewUtils.formatCount(mArticle.mDanmakuCount);
            UIUtils.setTextAndAdjustVisible(danmakuText, countString + mContext.getString(R.string.danmaku_count));
        }
        UIUtils.setViewVisibility(followPlayCount, hasRecommendReason ? View.GONE : View.VISIBLE);
        if (hasRecommendReason && mArticle != null) {
            UIUtils.setText(recommendReasonView, mArticle.mRecommendReason);

            if (fakeProgressBar != null && mArticle.mVideoDuration > 0 && mArticle.mLastPlayDuration > 0) {
                // Percentage of the last play over the full duration computed in float, e.g. 30 of
                // 120 gives 25; a last play longer than the video is capped at 100.
                int progress = (int) (mArticle.mLastPlayDuration / (float) mArticle.mVideoDuration * 100);
                if (progress > 100) {
                    progress = 100;
                }
                fakeProgressBar.setProgress(progress);
            }
        }
    }

    private void bindActionButtons() {
        if (cellView == null) {
            return;
        }
        // An empty category name is used when no feed is attached.
        String tab = feedItem == null ? "" : feedItem.getCategoryName();
        cellView.bindData(cellRef, tab);
        cellView.setMoreClickListener(moreClickListener);
        cellView.setPgcClickListener(pgcClickListener);
        cellView.setVideoLikeListener(likeListener);


        if (mArticle != null) {
            cellView.setLoveColorHighlight(mArticle.mUserRepin);
        }
        //转发，评论
        if (cellView instanceof VideoFollowCommentLayout) {
            (((VideoFollowCommentLayout) cellView)).setCommentAndShareBtnClickListener(commentShareClickListener);
            (((VideoFollowCommentLayout) cellView)).setFeedFollowClickListener(followClickListener);
            (((VideoFollowCommentLayout) cellView)).setFeedDiggClick(diggClickListener);
            // Registered on every bind that has this bar type; unbind unregisters the same
            // listener for the same type.
            EventBus.register(AppData.ITEM_ACTION_EVENT, eventListener);
            // The share channel listener and digg state apply only when the action bar style is 2.
            if (AppSettings.getInstance().getActionBarStyle() == 2) {
                (((VideoFollowCommentLayout) cellView)).setShareChannelClickListener(shareChannelClickListener);
                // The flag is set in unbind when this article was playing; it is consumed once
                // here to restore the bar's after-animation state and then cleared.
                if (cellRef != null && cellRef.article != null && cellRef.article.mIsPlayingHideShareAnimation) {
                    (((VideoFollowCommentLayout) cellView)).setAfterAnimationState(cellRef);
                    cellRef.article.mIsPlayingHideShareAnimation = false;
                }
                if (mArticle != null) {
                    (((VideoFollowCommentLayout) cellView)).setDiggState(mArticle.mUserDigg);
                }
            }
        }

        //评论框
        if (cellView instanceof VideoFollowCommentView) {
            (((VideoFollowCommentView) cellView)).setCommentAndShareBtnClickListener(commentShareClickListener);
            (((VideoFollowCommentView) cellView)).setFeedFollowClickListener(followClickListener);
            (((VideoFollowCommentView) cellView)).setFeedDiggClick(diggClickListener);
            EventBus.register(AppData.ITEM_ACTION_EVENT, eventListener);
            // For this bar the share channel listener and digg progress apply only when the style
            // is 3.
            if (AppSettings.getInstance().getActionBarStyle() == 3) {
                (((VideoFollowCommentView) cellView)).setShareChannelClickListener(shareChannelClickListener);
                if (cellRef != null && cellRef.article != null && cellRef.article.mIsPlayingHideShareAnimation) {
                    (((VideoFollowCommentView) cellView)).setAfterAnimationState(cellRef);
                    cellRef.article.mIsPlayingHideShareAnimation = false;
                }
                if (mArticle != null) {
                    (((VideoFollowCommentView) cellView)).setDiggProgress(mArticle.mUserDigg);
                }
            }
        }

        // Hides the avatar and name when the controller is already on this article in a matching
        // category.
        syncVideoPlayState();
    }

    /**
     * Final pass over the danmaku and play-count labels; it also runs again from startVideoPlay
     * after the watch count changes.
     */
    private void bindPlayCountAndDanmaku() {
        if (mArticle == null) {
            return;
        }

        boolean hasRecommendReason = !StringUtils.isEmpty(mArticle.mRecommendReason);
        boolean mShowFollowedInCover = AppSettings.getInstance().feedFollowedContentShowNewWriting.isEnabled();
        // The danmaku label is hidden when there are no danmaku, the module disallows them,
        // detailTextConfig is on, or a recommend reason is shown.
        if (mArticle.mDanmakuCount <= 0
                || !ModuleContainer.getModule(DanmakuModule.class).isDanmakuAllowed(mArticle)
                || AppSettings.getInstance().detailTextConfig.isEnabled()
                || hasRecommendReason) {
            UIUtils.setViewVisibility(danmakuText, View.GONE);
        } else {
            // With the followed-writing setting on and the author subscribed, the label shows the
            // followed-author text in place of the count.
            if (mShowFollowedInCover && mArticle.mPgcUser != null && mArticle.mPgcUser.isSubscribed()) {
                UIUtils.setTextAndAdjustVisible(danmakuText, mContext.getString(R.string.pgc_followed_author));
            } else {
                String countString = ViewUtils.formatCount(mArticle.mDanmakuCount);
                UIUtils.setTextAndAdjustVisible(danmakuText, countString + mContext.getString(R.string.danmaku_count));
            }
        }


        // The play count is hidden for negative counts, when the setting hides play counts, when
        // detailTextConfig is on, or when a recommend reason is shown.
        if (mArticle.mVideoWatchCount < 0
                || !settings.isVideoCellShowPlayCount()
                || AppSettings.getInstance().detailTextConfig.isEnabled()
                || hasRecommendReason) {
            UIUtils.setViewVisibility(followPlayCount, View.GONE);
        } else {
            if (mShowFollowedInCover && mArticle.mPgcUser != null && mArticle.mPgcUser.isSubscribed()) {
                String countString = "";
                // The followed-author text is shown once: if danmakuText already carries it,
                // followPlayCount gets an empty string, e.g. with zero danmaku the danmaku label
                // is gone and the play-count label takes the text.
                if (danmakuText.getVisibility() != View.VISIBLE) {
                    countString = mContext.getString(R.string.pgc_followed_author);
                }
                UIUtils.setTextAndAdjustVisible(followPlayCount, countString);
            } else {
                String countString = ViewUtils.formatCount(mArticle.mVideoWatchCount) + mContext.getString(R.string.video_play_prefix);
                UIUtils.setViewVisibility(followPlayCount, View.VISIBLE);
                UIUtils.setTextAndAdjustVisible(followPlayCount, countString);
            }
        }
    }

    @Override
    public void unbind() {
        // Clears per-binding state so the holder can be reused by bindCell.
        super.unbind();
        bound = false;
        contentsWrapper.setTouchDelegate(null);
        if (cellView != null && cellView.titleView != null) {
            cellView.titleView.setSizeChangedListener(null);
            if (maxWidthOverride > 0) {
                maxWidthOverride = -1;
                cellView.titleView.setMaxWidth(Integer.MAX_VALUE);
            }
        }
        // getVideoController may prepare the video container if none exists.
        IXGVideoController controller = getVideoController();
        if (controller != null && cellRef != null && cellRef.article != null) {
            // Marks the playing article so the next bindActionButtons restores the bar's
            // after-animation state.
            if (controller.getCurrentArticle() == cellRef.article) {
                cellRef.article.mIsPlayingHideShareAnimation = true;
            }
        }
        if (cellView != null) {
            cellView.hideAdView();
            if (cellView instanceof VideoFollowCommentLayout) {
                (((VideoFollowCommentLayout) cellView)).clearSubscribing();
                // An open share panel or related list is closed on unbind, and the digg state is
                // set again from the article.
                if ((((VideoFollowCommentLayout) cellView)).isShareAnimationShown() || (((VideoFollowCommentLayout) cellView)).isRelatedExpanded()) {
                    (((VideoFollowCommentLayout) cellView)).hideShareChannels(cellRef);
                    if (cellRef != null && cellRef.article != null) {
                        (((VideoFollowCommentLayout) cellView)).setDiggState(cellRef.article.mUserDigg);
                    }
                }
                EventBus.unregister(AppData.ITEM_ACTION_EVENT, eventListener);
            }
            if (cellView instanceof VideoFollowCommentView) {
                if ((((VideoFollowCommentView) cellView)).isShareShown()) {
                    (((VideoFollowCommentView) cellView)).resetState(cellRef);
                    if (cellRef != null && cellRef.article != null) {
                        (((VideoFollowCommentView) cellView)).setDiggProgress(cellRef.article.mUserDigg);
                    }
                }
                EventBus.unregister(AppData.ITEM_ACTION_EVENT, eventListener);
            }
        }
        // The danmaku view is removed only while it has a parent, and the reference is dropped
        // after removal.
        if (danmakuView != null && danmakuView.getParent() != null) {
            ((ViewGroup) danmakuView.getParent()).removeView(danmakuView);
            danmakuView = null;
        }
        rootView.setOnClickListener(null);
        playing = false;
        // At -1 no article was bound, so there are no cover views to hide and no danmaku runnable
        // to cancel.
        if (coverState != -1) {
            hideCoverLabels();
            hideCoverImage();
            if (danmakuRunnable != null) {
                handler.removeCallbacks(danmakuRunnable);
            }
        }
    }

    @Override
    public boolean isRefreshing() {
        return playing;
    }

    @Override
    public void setRefreshEnabled(boolean playing) {
        this.playing = playing;
    }

    /**
     * A negative argument leaves that view untouched, so callers can change the avatar or the text
     * alone; only the two known action-bar types are handled.
     */
    void setIconVisibility(int iconVisibility, int textVisibility) {
        if (cellView != null && (cellView instanceof VideoFollowCommentLayout || cellView instanceof VideoFollowCommentView)) {
            if (iconVisibility >= 0) {
                if (cellView instanceof VideoFollowCommentView) {
                    // On VideoFollowCommentView the avatar is forced visible when settings is null
                    // or isHidePgcAvatar returns true, whatever iconVisibility asks for.
                    UIUtils.setViewVisibility(cellView.pgcAvatarWrapper, (settings == null || settings.isHidePgcAvatar()) ? View.VISIBLE : iconVisibility);
                } else {
                    UIUtils.setViewVisibility(cellView.pgcAvatarWrapper, iconVisibility);
                }


            }
            if (textVisibility >= 0) {
                if (cellView instanceof VideoFollowCommentLayout) {
                    UIUtils.setViewVisibility((((VideoFollowCommentLayout) cellView)).avatarTextView, textVisibility);
                }
                if (cellView instanceof VideoFollowCommentView) {
                    UIUtils.setViewVisibility((((VideoFollowCommentView) cellView)).pgcAvatarText, textVisibility);
                }
            }
        }
    }

    /**
     * Hides the avatar and name, logs replay and share show events with position list_video_over
     * when FeedStyleUtils reports no video playing, then posts PlayVideoRunnable on the main
     * handler.
     */
    void onPlayOver() {
        setIconVisibility(View.INVISIBLE, View.INVISIBLE);
        JSONObject logExtraObj = new JSONObject();
        try {
            logExtraObj.put("position", "list_video_over");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mArticle != null && !FeedStyleUtils.isVideoPlaying(mContext)) {
            // The label is show_ plus the cell category, and the group id is passed as the event
            // value.
            EventTracker.onEvent(mContext, "replay", "show_" + cellRef.category, mArticle.mGroupId, 0L, logExtraObj);
            EventTracker.onEvent(mContext, "share", "show_" + cellRef.category, mArticle.mGroupId, 0L, logExtraObj);
        }

        BaseApplication.getMainHandler().post(new PlayVideoRunnable(this));
    }

    /**
     * Hiding collapses the danmaku placeholder with animation; showing only reattaches danmaku
     * when showDanmakuView had added it. Avatar and title visibility are refreshed in both cases.
     */
    void setDisplayVisible(boolean visible) {
        if (mContext == null) {
            return;
        }
        updateAvatarVisibility();
        showLikeView();
        if (!visible) {
            animateCoverHide(true);
        } else if (danmakuAdded) {
            danmakuAdded = false;
            ModuleContainer.getModule(DanmakuModule.class).attachTo(this.cellView);
        }
    }

    private void showLikeView() {
        if (this.cellView instanceof VideoFollowCommentLayout) {
            UIUtils.setViewVisibility(cellView.titleView, View.VISIBLE);
        }
    }

    private void updateAvatarVisibility() {
        // The avatar is shown only when the PGC user has a non-empty avatar URL; otherwise the
        // text name is shown instead.
        boolean showPgc = mArticle != null && mArticle.mPgcUser != null && !StringUtils.isEmpty(mArticle.mPgcUser.avatarUrl);
        if (showPgc) {
            setIconVisibility(View.VISIBLE, View.GONE);
        } else {
            setIconVisibility(View.GONE, View.VISIBLE);
        }
    }

    /**
     * Returns false only when there is no host; a missing controller or article, an article that
     * is already playing, or no network all still return true.
     */
    boolean playVideo(Bundle bundle) {
        if (videoHost == null) {
            return false;
        }
        // Any playing video is paused before the checks, even when this cell then does not start.
        FeedStyleUtils.pauseVideoIfPlaying(mContext);
        boolean autoPlayNext = bundle != null ? bundle.getBoolean("auto_play_next", false) : false;
        IXGVideoController controller = videoHost.getVideoController();
        if (controller == null || mArticle == null || controller.getVideoArticle() == mArticle) {
            return true;
        }
        // A manual play resets the auto-play coordinator, while an auto-play-next start keeps the
        // running chain.
        if (!autoPlayNext) {
            AutoPlayCoordinator autoPlay = getVideoPlayer();
            if (autoPlay != null) {
                autoPlay.resetAutoPlay();
            }
        }
        // Without a network a toast is shown and no playback starts.
        if (!LoginHelper.isNetworkAvailable()) {
            UIUtils.displayToast(mContext, 0, R.string.network_unavailable);
        } else {
            startVideoPlay(bundle);
        }
        return true;
    }

    @Override
    public boolean restoreState(Bundle state) {
        if (getVideoPlayer() == null) {
            return false;
        }
        int nextVideo = state != null ? state.getInt("auto_play_next_related", -1) : -1;
        if (nextVideo >= 0) {
            // The index must fall inside relatedRefs, e.g. index 2 with two related cells is
            // rejected.
            if (nextVideo >= CollectionUtils.getCollectionSize(relatedRefs)) {
                return false;
            }
            CellRef baseRef = relatedRefs.get(nextVideo);
            // Rejects a missing related cell, the cell itself, one without an article, or one
            // whose video info is not valid.
            if (baseRef == null
                    || baseRef == cellRef
                    || baseRef.article == null
                    || !baseRef.article.isVideoInfoValid()) {
                return false;
            }
            if (feedItem != null) {
                List<CellRef> cellRefs = feedItem.getCellRefs();
                if (cellRefs != null && adapterPosition < cellRefs.size()) {
                    // The old related link is cleared, then the feed's current cell and the chosen
                    // related cell point at each other through weak references before the row is
                    // updated on the next frame.
                    CellRef.clearRelated(cellRef);

                    CellRef current = cellRefs.get(adapterPosition);
                    current.mRelatedRef = new WeakReference<CellRef>(baseRef);
                    baseRef.mRootRef = new WeakReference<CellRef>(current);

                    rootView.post(new CellUpdateRunnable(this, current));
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        // Without an index the same Bundle goes to playVideo, so its auto_play_next flag is kept.
        return playVideo(state);
    }

    public boolean isCurrentVideoPlaying() {
        if (videoHost == null) {
            return false;
        }
        IXGVideoController controller = videoHost.getVideoController();
        // True only when the controller's video article is this one and it is playing now.
        if (controller == null || mArticle == null || controller.getVideoArticle() != mArticle || !controller.isVideoPlaying()) {
            return false;
        }
        return true;
    }

    private void syncVideoPlayState() {
        if (videoHost == null) {
            return;
        }
        IXGVideoController controller = videoHost.getVideoController();

        // The category matches when both are equal or the cell has none, e.g. a cell with an empty
        // category matches any controller category.
        if (controller != null
                && mArticle != null
                && controller.getVideoArticle() == mArticle
                && (!StringUtils.isEmpty(cellRef.category) && cellRef.category.equals(controller.getCategoryName()) || StringUtils.isEmpty(cellRef.category))
                ) {
            setIconVisibility(View.INVISIBLE, View.INVISIBLE);
        }
    }

    void startVideoPlay(Bundle bundle) {
        // The feed is refreshed before the host check, so this runs even when playback does not
        // start.
        if (feedItem != null) {
            feedItem.refreshFeed();
        }
        if (videoHost == null) {
            return;
        }

        IXGVideoController controller = videoHost.getVideoController();

        if (controller == null || mArticle == null || controller.getVideoArticle() == mArticle) {
            return;
        }

        // Increments the local watch count and shows it; the later bindPlayCountAndDanmaku can
        // hide it again, e.g. when a recommend reason is present.
        mArticle.mVideoWatchCount++;


        String playCount = ViewUtils.formatCount(mArticle.mVideoWatchCount) + mContext.getString(R.string.video_play_prefix);
        UIUtils.setTextAndAdjustVisible(followPlayCount, playCount);

        AutoPlayCoordinator autoPlay = getVideoPlayer();
        boolean autoPlayNext = bundle != null ? bundle.getBoolean("auto_play_next", false) : false;
        boolean autoPlayScroll = bundle != null ? bundle.getBoolean("auto_play_on_scroll", false) : false;
        UIUtils.setTextAndAdjustVisible(followPlayCount, playCount);

        bindPlayCountAndDanmaku();

        // Related videos are fetched only on a manual play when none are cached and auto-play is
        // available; the thread posts its result to handler and handleMsg.
        if (!autoPlayNext && relatedRefs == null && autoPlay != null && autoPlay.isAutoPlayAvailable()) {
            //通过相关视频的Thread获取消息，获取到相关视频，并且进行相关逻辑处理
            new RelatedVideoThread(cellRef, this.handler, this.cellRef.category, true).start();
        }

        if (autoPlay != null) {
            autoPlay.scheduleScrollCheck(adapterPosition);
        }

        // When danmaku is allowed, a manual play scrolls the list to this row, while an
        // auto-play-next start keeps the scroll and shows the placeholder if the edit box is open.
        DanmakuModule module = ModuleContainer.getModule(DanmakuModule.class);
        if (module.isDanmakuAllowed(mArticle)) {
            attachDanmaku();
            if (!autoPlayNext) {
                RecyclerView recyclerView = null;
                if (feedItem != null) {
                    recyclerView = feedItem.getRecyclerView();
                }
                ExtendRecyclerView extendRecyclerView = ObjectUtils.castTo(recyclerView, ExtendRecyclerView.class);
                if (recyclerView != null) {
                    boolean followTabAdditionalOffset = false;
                    if (feedItem != null) {
                        followTabAdditionalOffset = "subv_user_follow".equals(feedItem.getCategoryName());
                    }
                    int offset = (followTabAdditionalOffset ? DimenUtils.getDimen(R.dimen.tab_follow_section_item_height) : 0);
                    // RecyclerView positions count header views, so the header count is added to
                    // the data position; the follow tab adds one section-item height as offset.
                    RecyclerViewHelper.scrollToPosition(recyclerView, adapterPosition + (extendRecyclerView != null ? extendRecyclerView.getHeaderViewsCount() : 0), true, offset);
                }
            } else {
                if (controller.isDanmakuEditVisible()) {
                    UIUtils.setViewVisibility(danmuPlaceholder, View.VISIBLE);
                    UIUtils.updateLayout(danmuPlaceholder, -3,
                            DimenUtils.getDimen(R.dimen.danmu_edit_blick_height));
                }
            }
        }
        // The container is prepared before play so the controller has a view to render into.
        videoHost.prepareVideoContainer();

        int screenPos = positionIndex;
        int containerHeight = contentsWrapper.getHeight();
        // Both autoPlay and fromAutoPlayNext follow the Bundle flag; only auto-play-next starts
        // get a weak reference to the coordinator and a hasNextVideo value.
        IXGVideoController.ControllerState startInfo = new IXGVideoController.ControllerState();
        startInfo.autoPlay = autoPlayNext;
        startInfo.fromAutoPlayNext = autoPlayNext;
        if (autoPlayNext) {
            startInfo.autoPlayRef = new WeakReference<>(autoPlay);
            startInfo.hasNextVideo = autoPlay != null && autoPlay.isAutoPlayAvailable();
        }
        startInfo.autoPlayOnScroll = autoPlayScroll;
        controller.play(new PlayParams()
                .setCellRef(this.cellRef)
                .setListPosition(screenPos)
                .setContainerHeight(containerHeight)
                .setCoverView(largeImage)
                .setControlState(startInfo));
        // Callbacks are registered after play is started, so this holder receives the controller's
        // later state and overlay events.
        controller.setStateCallback(videoListener);
        controller.setEventCallback(controllerListener);
        // Danmaku is shown now or after the host's delay, and the avatar and name are hidden while
        // the video plays.
        scheduleDanmaku();

        setIconVisibility(View.INVISIBLE, View.INVISIBLE);
    }

    //能否播放
    private boolean pauseOrResumeVideo() {
        // Succeeds only when the controller already holds this article in a matching category; it
        // then hides the avatar if the video is playing, schedules a scroll check and reattaches
        // the cover view.
        if (videoHost == null) {
            return false;
        }
        IXGVideoController controller = videoHost.getVideoController();
        if (controller == null || mArticle == null || controller.getVideoArticle() != mArticle || !(!StringUtils.isEmpty(cellRef.category) && cellRef.category.equals(controller.getCategoryName()) || StringUtils.isEmpty(cellRef.category))) {
            return false;
        }
        if (isCurrentVideoPlaying()) {
            setIconVisibility(View.INVISIBLE, View.INVISIBLE);
        }

        AutoPlayCoordinator autoPlay = getVideoPlayer();
        if (autoPlay != null) {
            autoPlay.scheduleScrollCheck(adapterPosition);
        }

        controller.attachCoverView(largeImage);
        return true;
    }

    /**
     * Holds the cover's width in position and its height in offset, with a weak reference to the
     * cover; returns null without a cover image or feed.
     */
    VideoCellInfo createVideoParams() {
        VideoCellInfo videoCellInfo = null;
        if (largeImage != null && feedItem != null) {
            videoCellInfo = new VideoCellInfo();
            videoCellInfo.cellRef = cellRef;
            videoCellInfo.position = largeImage.getWidth();
            videoCellInfo.offset = largeImage.getHeight();
            videoCellInfo.viewRef = new WeakReference<>(largeImage);
            videoCellInfo.listener = feedItem.getPullRefreshHelper();
        }
        return videoCellInfo;
    }

    /**
     * Cover height from FeedCellUtils, based on the cell, big-image mode, screen width and feed
     * style.
     */
    private int getPlayPosition() {
        return FeedCellUtils.getImageHeight(cellRef, bigImageMode, screenWidth, feedStyle);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            // Stores the related list as the thread delivered it, without copying.
            case 1057:
                if (msg.obj != null && msg.obj instanceof ArrayList) {
                    relatedRefs = (ArrayList<CellRef>) msg.obj;
                }
                break;
            case 1059:
                // Inserts only the first related cell, and only when the list is non-empty and the
                // list view is an ExtendRecyclerView with a LinearLayoutManager.
                if (msg.obj != null && msg.obj instanceof ArrayList
                        && ((ArrayList) msg.obj).size() != 0
                        && feedItem != null) {
                    RecyclerView v = feedItem.getRecyclerView();
                    if (v != null && v instanceof ExtendRecyclerView) {
                        ExtendRecyclerView recyclerView = (ExtendRecyclerView) v;
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            CellRef showInList = ((ArrayList<CellRef>) msg.obj).get(0);
                            if (showInList != null) {
                                // Marked so the inserted cell can be told apart from ordinary feed
                                // cells.
                                showInList.mIsInsertedByPlay = true;
                                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                                // Data index just after the last visible row, e.g. last visible
                                // adapter position 7 with one header gives 7 - 1 + 1 = 7.
                                int last = lm.findLastVisibleItemPosition() -
                                        recyclerView.getHeaderViewsCount() + 1;
                                List<CellRef> cellRefs = feedItem.getCellRefs();
                                // An index equal to the size appends at the end; larger values
                                // skip the insert.
                                if (last <= cellRefs.size()) {
                                    cellRefs.add(last, showInList);
                                    // The adapter gets the same list that was changed in place.
                                    FeedListAdapter adapter = (FeedListAdapter) (recyclerView).getOriginAdapter();
                                    if (adapter != null) {
                                        adapter.setData(cellRefs);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    AutoPlayCoordinator getVideoPlayer() {
        // Needs both a feed and a video host; otherwise there is no coordinator.
        if (feedItem != null && videoHost != null) {
            return feedItem.getVideoController();
        }
        return null;
    }

    void openDetail(View view, FeedView.FeedViewOptions options) {
        FeedStyleUtils.pauseVideoIfPlaying(mContext);
        IXGVideoController controller = getVideoController();
        // A tap is ignored while the player is full screen.
        if (controller != null && controller.getMediaLayout() != null && controller.getMediaLayout().isFullScreen()) {
            return;
        }
        if (feedItem == null) {
            return;
        }
        RecyclerView recyclerView = feedItem.getRecyclerView();
        // The tap is also skipped while the list is computing layout, settling or
        // smooth-scrolling.
        if (recyclerView != null && (recyclerView.isComputingLayout() || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING ||
                (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().isSmoothScrolling()))) {
            return;
        }
        // Records the click time before the feed handles the item click, then posts
        // ShowOverlayRunnable 200 ms later.
        settings.setVideoLastClickTime(System.currentTimeMillis());
        feedItem.onItemClick(adapterPosition, view, options);
        handler.postDelayed(new ShowOverlayRunnable(this), 200L);
    }

    /**
     * Read by bindLargeImage and getPlayPosition, so it has to be set before bindViews and
     * bindCell to take effect.
     */
    public void setBigImageMode(boolean bigImageMode) {
        this.bigImageMode = bigImageMode;
    }

    public void bindViews(View view) {
        // Expects a root and a contents_wrapper in the item layout, both cast to ViewGroup.
        rootView = (ViewGroup) view.findViewById(R.id.root);
        contentsWrapper = (ViewGroup) view.findViewById(R.id.contents_wrapper);
        rootView.setOnLongClickListener(null);

        // The large image is bound before the cover views because applyTitleOverlay uses it, and
        // the action bar comes last so it is appended after the cover.
        bindLargeImage();
        bindCoverViews();
        setupActionView();
    }

    protected void bindLargeImage() {
        largeImage = (AsyncImageView) rootView.findViewById(R.id.large_image);
        largeImageLayout = (ViewGroup) rootView.findViewById(R.id.large_image_layout);
        if (bigImageMode) {
            // Center-crop scaling is applied only in big-image mode and only when the image view
            // already has a hierarchy.
            if (largeImage.hasHierarchy()) {
                largeImage.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
            }
        }
        // Touch handling replaces click handling when PGC display is enabled and the context is a
        // TabFragmentHost; bindCoverViews makes the same choice.
        if (pgcDisplayEnabled && mContext instanceof TabFragmentHost) {
            largeImageLayout.setOnTouchListener(touchListener);
        } else {
            largeImageLayout.setOnClickListener(clickListener);
        }

    }

    protected void setupActionView() {

        // Style 3 builds VideoFollowCommentView at 56 dp with no margin; any other style builds
        // VideoFollowCommentLayout at 84 dp with a -36 dp top margin.
        int actionBarStyle = AppSettings.getInstance().getActionBarStyle();
        int marginTop = 0;
        int height = 0;

        switch (actionBarStyle) {
            case 3:
                cellView = new VideoFollowCommentView(mContext);
                marginTop = 0;
                height = 56;
                break;
            default:
                cellView = new VideoFollowCommentLayout(mContext);
                marginTop = -36;
                height = 84;
        }

        // The fixed height set next replaces the wrap height.
        LinearLayout.LayoutParams cellViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cellViewParams.topMargin = (int) UIUtils.dip2Px(mContext, marginTop);
        cellViewParams.height = (int) UIUtils.dip2Px(mContext, height);
        rootView.addView(cellView, cellViewParams);


    }

    /**
     * Picks which play icon the cover shows: the free-traffic icon when flow ordering is supported
     * and ordered, the network is mobile and tips should show; otherwise the normal icon; both are
     * hidden when the setting turns the icon off.
     */
    private void updateDiggLayout() {
        if (settings.isVideoPlayIconShow()) {
            if (MobileFlowManager.isSupported() && MobileFlowManager.getInstance().isOrderFlow() && LoginHelper.isMobileNetwork()
                    && MobileFlowManager.getInstance().shouldShowFlowTips()) {
                UIUtils.setViewVisibility(freeTrafficPlayIcon, View.VISIBLE);
                UIUtils.setViewVisibility(coverPlayIcon, View.GONE);
            } else {
                UIUtils.setViewVisibility(coverPlayIcon, View.VISIBLE);
                UIUtils.setViewVisibility(freeTrafficPlayIcon, View.GONE);
            }
        } else {
            UIUtils.setViewVisibility(coverPlayIcon, View.GONE);
            UIUtils.setViewVisibility(freeTrafficPlayIcon, View.GONE);
        }
    }

    //底层控件显示隐藏
    protected void bindCoverViews() {
        coverPlayIcon = (ImageView) rootView.findViewById(R.id.cover_play_icon);
        freeTrafficPlayIcon = (LinearLayout) rootView.findViewById(R.id.free_traffic_cover_play_icon);
        if (pgcDisplayEnabled && mContext instanceof TabFragmentHost) {
            coverPlayIcon.setOnTouchListener(touchListener);
            freeTrafficPlayIcon.setOnTouchListener(touchListener);
        } else {
            coverPlayIcon.setOnClickListener(clickListener);
            freeTrafficPlayIcon.setOnClickListener(clickListener);
        }
        coverTitle = (TextView) rootView.findViewById(R.id.cover_title);
        // Extra 1.2x line spacing for the cover title.
        coverTitle.setLineSpacing(0, 1.2f);
        coverTopShadow = rootView.findViewById(R.id.cover_top_shaow);
        playTime = (TextView) rootView.findViewById(R.id.cover_play_time);
        followPlayCount = (TextView) rootView.findViewById(R.id.cover_follow_play_count);
        danmakuText = (TextView) rootView.findViewById(R.id.cover_danmaku_text);
        coverBottomShadow = rootView.findViewById(R.id.cover_bottom_shaow);
        // The bottom shadow is made visible once here and no shown code hides it.
        UIUtils.setViewVisibility(coverBottomShadow, View.VISIBLE);
        fakeProgressBar = (ProgressBar) rootView.findViewById(R.id.fake_progress_bar);
        recommendReasonView = (TextView) rootView.findViewById(R.id.recommend_reason_view);

        // Runs after the title and top shadow are found, since it receives them together with the
        // large image.
        FeedStyleUtils.applyTitleOverlay(mContext, largeImage, coverTitle, coverTopShadow);
    }

    public void attachListeners(FeedView feedView, ActionDispatcher actionListener, int adapterPosition, int style) {
        // Must run before bindCell, since binding reads feedItem for the category name, cell list
        // and coordinator.
        this.feedItem = feedView;
        this.actionListener = actionListener;
        this.positionIndex = adapterPosition;
        this.feedStyle = style;
    }

    public void bindCell(CellRef cellRef, int adapterPosition, boolean hasNotifyDataChange) {
        // A null cell is ignored and the previous binding stays in place.
        if (cellRef == null) {
            return;
        }
        if (this.bound) {
            Logger.alertErrorInfo("status dirty ! This should not occur !");
            unbind();
        }
        this.bound = true;
        // Binds the cell CellRef.getRealDisplayRef picks, which can differ from the one passed in.
        CellRef rootRef = CellRef.getRealDisplayRef(cellRef);
        // Cached related videos survive a rebind of the same cell and are dropped when the root is
        // null or a notified data change brings a different cell.
        if (rootRef == null || hasNotifyDataChange && !rootRef.equals(this.cellRef)) {
            relatedRefs = null;
        }
        this.cellRef = rootRef;
        this.adapterPosition = adapterPosition;
        bindData();

        // Runs after bindData so the play icon choice applies to the freshly bound cover.
        updateDiggLayout();
    }

    /**
     * Builds one AnimatedSpan per character, each over a single character; the third argument
     * counts down from length - 1 to 0, e.g. "12" gives 1 for the first character and 0 for the
     * second.
     */
    private AnimatedSpan[] createLikeSpans(SpannableStringBuilder builder, TextView textView) {
        int length = builder.length();
        AnimatedSpan[] spans = new AnimatedSpan[length - 0];
        int duration = 480;
        int currDuration = 100;
        for (int i = 0; i < length; i++) {
            AnimatedSpan span = new AnimatedSpan(textView, duration, (length - 1 - i), currDuration, false);
            builder.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans[i] = span;
        }
        return spans;
    }

    //显示标题，图片处理
    private void bindCoverInfo() {
        if (mArticle == null) {
            return;
        }
        UIUtils.setViewVisibility(coverTitle, View.VISIBLE);
        UIUtils.setViewVisibility(coverTopShadow, View.VISIBLE);
        // Title styling and text are applied only while the title view is visible.
        if (coverTitle.getVisibility() == View.VISIBLE) {
            FeedStyleUtils.applyTitleStyle(mContext, coverTitle, false);
            // A cached spanned title is reused; otherwise the HTML title is parsed once and cached
            // on the article, falling back to the plain title when parsing throws or there is no
            // HTML title.
            CharSequence title = mArticle.mHtmlTitleSpanned;
            if (title == null || title.length() == 0) {
                if (!StringUtils.isEmpty(mArticle.mHtmlTitle)) {
                    try {
                        Spanned span = Html.fromHtml(mArticle.mHtmlTitle);
                        title = span;
                        if (span instanceof Spanned) {
                            mArticle.mHtmlTitleSpanned = span;
                        }
                    } catch (Throwable t) {
                        title = mArticle.mTitle;
                    }
                } else {
                    title = mArticle.mTitle;
                }
            }
            UIUtils.setTextAndAdjustVisible(coverTitle, title);
        }

        // Same play-count rule as bindPlayCountAndDanmaku without the recommend-reason and
        // detailTextConfig checks, which that later pass applies.
        if (mArticle.mVideoWatchCount < 0 || !settings.isVideoCellShowPlayCount()) {
            UIUtils.setViewVisibility(followPlayCount, View.GONE);
        } else {
            String playCount = ViewUtils.formatCount(mArticle.mVideoWatchCount) + mContext.getString(R.string.video_play_prefix);
            UIUtils.setViewVisibility(followPlayCount, View.VISIBLE);
            UIUtils.setTextAndAdjustVisible(followPlayCount, playCount);
        }

        if (mArticle.mDanmakuCount > 0 && ModuleContainer.getModule(DanmakuModule.class).isDanmakuAllowed(mArticle)) {
            String countString = ViewUtils.formatCount(mArticle.mDanmakuCount);
            UIUtils.setTextAndAdjustVisible(danmakuText, countString + mContext.getString(R.string.danmaku_count));
        } else {
            UIUtils.setViewVisibility(danmakuText, View.GONE);
        }

        String timeString = TimeFormatUtils.formatMinutesSeconds(mArticle.mVideoDuration);
        // A zero duration hides the time label; the formatted string is computed before the check
        // either way.
        if (mArticle.mVideoDuration == 0) {
            UIUtils.setViewVisibility(playTime, View.GONE);
        } else {
            UIUtils.setViewVisibility(playTime, View.VISIBLE);
            UIUtils.setText(playTime, timeString);
        }
    }

    public boolean isActionVisible() {
        // Without an ad view the action counts as visible; otherwise the ad view decides through
        // canClick.
        if (cellView != null
                && cellView.adView != null) {
            return cellView.adView.canClick();
        }
        return true;
    }

    @Override
    public int getViewType() {
        return largeImage == null ? 0 : largeImage.getHeight();
    }

    @Override
    public CellRef getCellRef() {
        return cellRef;
    }

    @Override
    public boolean isCellView(View child) {
        int[] childLocation = new int[2];
        DimenUtils.getLocationRelative(childLocation, child, largeImage);
        return largeImage != null && childLocation[1] <= largeImage.getHeight() * -1;
    }

    void animateCoverHide(boolean animated) {
        // Animates only a visible placeholder: its height runs from the current value to 0 over
        // 200 ms through MarginAnimationListener, and HideOnEndListener is added; otherwise it is
        // set to GONE at once.
        if (animated && UIUtils.isViewVisible(danmuPlaceholder)) {
            ValueAnimator va = ValueAnimator.ofInt(danmuPlaceholder.getHeight(), 0);
            va.addUpdateListener(new MarginAnimationListener(this));
            va.addListener(new HideOnEndListener(this));
            va.setDuration(200).start();
        } else {
            UIUtils.setViewVisibility(danmuPlaceholder, View.GONE);
        }
        // Danmaku that showDanmakuView added is reattached to the action bar once and the flag is
        // cleared.
        if (danmakuAdded) {
            danmakuAdded = false;
            ModuleContainer.getModule(DanmakuModule.class).attachTo(this.cellView);
        }
    }

    private void attachDanmaku() {
        DanmakuModule module = ModuleContainer.getModule(DanmakuModule.class);
        // The placeholder is looked up once, made clickable, and kept for later binds.
        if (danmuPlaceholder == null) {
            danmuPlaceholder = rootView.findViewById(R.id.danmu_placeholder);
            danmuPlaceholder.setClickable(true);
        }
        // Without a controller, media layout, feed or danmaku provider nothing is bound; the
        // placeholder lookup above still happens.
        if (videoHost == null || videoHost.getVideoController() == null
                || videoHost.getVideoController().getMediaLayout() == null
                || feedItem == null) {
            return;
        }

        IMediaLayout layout = videoHost.getVideoController().getMediaLayout();
        if (layout.getDanmakuViewProvider() == null) {
            return;
        }
        View danmu = layout.getDanmakuViewProvider().getDanmakuView();
        DanmakuActionState state = new DanmakuActionState();
        // The state holds weak references to the controller and the feed's danmaku controller, so
        // the binding does not keep either alive.
        state.controllerRef = new WeakReference<>(videoHost.getVideoController());
        state.listViewRef = new WeakReference<>(feedItem.getDanmakuController());
        module.bindState(danmu, state);
    }

    private void scheduleDanmaku() {
        // A positive delay from a TabFragmentHost defers danmaku through the reusable runnable;
        // otherwise showDanmakuView runs now and its result is stored in danmakuAdded.
        long danmakuDelay = 0;
        if (mContext instanceof TabFragmentHost) {
            danmakuDelay = ((TabFragmentHost) mContext).getDanmakuDelay();
        }
        IXGVideoController controller = videoHost != null ? videoHost.getVideoController() : null;
        IMediaLayout layout = controller != null ? controller.getMediaLayout() : null;
        DanmakuViewProvider provider = layout != null ? layout.getDanmakuViewProvider() : null;
        if (danmakuDelay > 0) {
            if (danmakuRunnable == null) {
                danmakuRunnable = new DanmakuAttachRunnable(this, provider);
            }
            handler.postDelayed(danmakuRunnable, danmakuDelay);
        } else {
            danmakuAdded = ModuleContainer.getModule(DanmakuModule.class)
                    .showDanmakuView(provider, mArticle,
                            this.cellView, true,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    IMediaLayout getMediaLayout() {
        // Null when there is no host or controller.
        return videoHost != null && videoHost.getVideoController() != null ? videoHost.getVideoController().getMediaLayout() : null;
    }

    boolean isFollowTab() {
        // True only inside ArticleMainActivity while its current tab name is tab_follow.
        return mContext instanceof ArticleMainActivity &&
                "tab_follow".equals(((ArticleMainActivity) mContext).getCurrentTabName());
    }
}
