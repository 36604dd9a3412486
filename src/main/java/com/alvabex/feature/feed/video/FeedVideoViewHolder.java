/*
 * Binds one feed cell's video article to a card: cover image, title, play and danmaku counts,
 * duration, recommend reason and a follow/like action bar, and starts, resumes or hands off
 * playback through the host's video controller. A caller supplies the feed host with setFeedHost,
 * builds views with initViews (after setRoundedImage if needed), then calls bindCellRef, and later
 * onFeedEvent to unbind. Binding flows through bindArticleData into the cover, reason and listener
 * helpers. Playback goes playVideo or restoreState, then playCurrentVideo, then startPlayback,
 * which registers the player and controller listeners. Related cells arrive as handler messages in
 * handleMsg; restoreState reads them later to chain the next video.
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
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.common.network.NetworkUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.feed.adapter2.FeedListAdapter;
import com.alvabex.feature.feed.adapter2.FeedViewHolder;
import com.alvabex.feature.feed.follow.FollowMarker;
import com.alvabex.feature.feed.follow.FollowPgcHolder;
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
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.article.base.utils.JsonParamsBuilder;
import com.ss.android.article.base.utils.TimeFormatUtils;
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
 * 短视频Viewholder类
 */
public class FeedVideoViewHolder extends FeedViewHolder implements MessageHandler.MessageCallback, FollowMarker,
        FeedItemView, FeedRefreshable, FeedStateRestorer {
    public Article mArticle;
    public CellRef mCellRef;
    /**
     * NO_POSITION until bindCellRef sets it; used as the index into the feed's cell list and as
     * the scroll and scroll-check position.
     */
    public int mAdapterPosition = RecyclerView.NO_POSITION;
    public long mLastShowTime = 0;
    public AsyncImageView mLargeImage;
    public ViewGroup mContentsWrapper;
    public ImageView mCoverPlayIcon;
    public LinearLayout mFreeTrafficPlayIcon;
    public View mCoverBottomShadow;
    public View mCoverTopShadow;
    public TextView mCoverTitle;
    public TextView mFollowPlayCount;
    public TextView mDanmakuText;
    public TextView mPlayTime;
    public ViewGroup mRootView;
    public ViewGroup mLargeImageLayout;
    /**
     * Created in initViews; bound and given click listeners on each bind, and its digg state is
     * synced on unbind.
     */
    FollowPgcHolder mActionLayout;

    protected boolean mRoundedImage;
    protected ActionDispatcher mActionListener;
    protected Context mContext;
    VideoActionHelper mActionHelper;
    protected AppData mAppConfig;
    protected final Resources mResources;
    /**
     * Both sizes come from setFeedHost; the width becomes the player width in startPlayback and
     * the height feeds getCoverHeight.
     */
    protected int mContainerWidth;
    protected int mContainerHeight;
    protected int mScreenWidth;
    protected final int mSourceIconHeight;
    protected final int mSourceIconMaxWidth;
    /**
     * Set by bindCellRef and cleared by onFeedEvent; a bind while still set logs an error and
     * forces an unbind first.
     */
    protected boolean mIsBound;
    /**
     * Null unless the context implements IVideoControllerHost; most playback paths check it before
     * use.
     */
    protected IVideoControllerHost mVideoHost;
    /**
     * Filled by handleMsg, indexed by restoreState, and dropped when a forced bind switches to a
     * different cell or the cell resolves to null.
     */
    List<CellRef> mRelatedCells;
    /**
     * -1 when the bound cell has no article, 2 once an article is bound; cover text hiding, cover
     * unbinding and image refresh act only in state 2.
     */
    private int mDisplayState;
    /**
     * Delivers messages to handleMsg; startPlayback passes it to RelatedVideoThread and playInFeed
     * posts a delayed task on it.
     */
    MessageHandler mHandler = new MessageHandler(
            this);
    /**
     * Exposed through isRefreshing and setRefreshEnabled; reset to false on every bind and unbind.
     */
    private boolean mIsAutoPlaying = false;
    private boolean mNewVideoStyle;
    private View.OnClickListener mCommentClickListener = new PgcEnterClickListener(this);
    private final View.OnClickListener mDetailClickListener = new MoreClickListener2(this);
    VideoActionHelper.ActionCallback mActionCallback = new VideoActionCallback2(this);
    private View.OnClickListener mRootClickListener = new ActionClickListener2(this);
    private View.OnClickListener mMoreClickListener = new CommentShareClickListener(this);
    private View.OnClickListener mDiggClickListener = new FollowClickListener(this);
    private EventListener mUserDiggListener = new DiggEventListener(this);
    private final View.OnClickListener mCoverClickListener = new ItemClickListener3(this);
    String mEmptyText = "";
    View mDanmuPlaceholder;
    SpecialTradeView mDanmakuView;
    private ProgressBar mFakeProgressBar;
    private TextView mRecommendReasonView;
    /**
     * A positive value means the name view's max width was limited; onFeedEvent sets it to -1 and
     * lifts the limit.
     */
    int cachedMaxWidth;
    private final View.OnTouchListener mCoverTouchListener = new ItemTouchListener3(this);
    /**
     * Read once in the constructor; with a TabFragmentHost context it makes cover views use touch
     * listeners instead of click listeners.
     */
    private boolean mUseTouchListener;
    /**
     * Added to the controller in startPlayback, and again in bindArticleData when the rebound
     * article is the controller's current one.
     */
    private IXGVideoController.Callback mPlayerListener = new VideoControllerCallback(this);
    private IXGVideoController.PlayOverListener mControllerListener = new
            FeedVideoListener(this);

    /**
     * mVideoHost stays null when the context is not a IVideoControllerHost, and every playback
     * path then does nothing.
     */
    public FeedVideoViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        if (mContext instanceof IVideoControllerHost) {
            mVideoHost = (IVideoControllerHost) mContext;
        }
        mResources = mContext.getResources();
        // Screen width is one input to getCoverHeight.
        mScreenWidth = UIUtils.getScreenWidth(mContext);
        mSourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen
                .source_icon_height);
        mSourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen
                .source_icon_max_width);
        mActionHelper = new VideoActionHelper(ActivityUtils.getActivity(mContext));
        mAppConfig = AppData.getInstance();
        // Must be known before initViews, which picks touch or click listeners from it.
        mUseTouchListener = AppSettings.getInstance().tabEventSplitEnable.isEnabled();
    }

    /**
     * video_subject_id is attached only when it is positive. An empty label logs nothing.
     */
    void logEvent(String label) {
        if (mContext != null && !StringUtils.isEmpty(label)) {
            if (mArticle != null && mArticle.mVideoSubjectId > 0) {
                JSONObject extras = new JsonParamsBuilder().put("video_subject_id", mArticle
                        .mVideoSubjectId).build();
                EventTracker.onEventWithExtra(mContext, "xiangping", label, 0L, 0L, extras);
            } else {
                EventTracker.onEvent(mContext, "xiangping", label);
            }
        }
    }

    void toggleDigg() {
        // With no network nothing changes: no local toggle, no dispatch, no log.
        if (NetworkUtils.isNetworkAvailable()) {
            if (mArticle.mUserDigg) {
                mArticle.mUserDigg = false;
                // The count is clamped so an undo from 0 ends at 0, not -1.
                mArticle.mDiggCount--;
                if (mArticle.mDiggCount < 0) {
                    mArticle.mDiggCount = 0;
                }
                if (mActionListener != null && mCellRef != null) {
                    // The action code differs between undo and like; both paths send the cell's ad
                    // id.
                    mActionListener.dispatchAction(22, mArticle, mCellRef.adId);
                }
            } else {
                mArticle.mUserDigg = true;
                mArticle.mDiggCount++;
                if (mActionListener != null && mCellRef != null) {
                    mActionListener.dispatchAction(1, mArticle, mCellRef.adId);
                }
            }
            // The like event is logged only for articles with a pgc user; its name is chosen after
            // the toggle, so it reflects the new state.
            if (mArticle.mPgcUser != null) {
                JSONObject data = new JSONObject();
                EventParamsBuilder.appendParams(data, "position", "list", "category_name",
                        mCellRef.category,
                        "group_id", String.valueOf(mArticle.mGroupId), "enter_from", "click_" +
                                "category", "item_id", String.valueOf(mArticle.mItemId), "to_user_id",
                        String.valueOf(mArticle.mPgcUser.userId), "section", "button");
                try {
                    data.put("log_pb", mArticle.mLogPassBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLogger2.logEvent(mArticle.mUserDigg ? "rt_like" : "rt_unlike", data);
            }
            // The action bar is refreshed last so it shows the already-updated mUserDigg.
            if (mActionLayout != null) {
                mActionLayout.updateDigg(mArticle.mUserDigg);
            }
        }
    }

    /**
     * Asks the host to prepare its video container and retries once when no controller exists yet;
     * returns null when there is no host or still no controller.
     */
    private IXGVideoController getVideoController() {
        IXGVideoController controller = null;
        if (mVideoHost != null) {
            controller = mVideoHost.getVideoController();
            if (controller == null) {
                mVideoHost.prepareVideoContainer();
                controller = mVideoHost.getVideoController();
            }
        }
        return controller;
    }

    /**
     * Cells that want detail playback, or hosts without a controller, go through playInFeed with
     * options carrying buildPlayParams; otherwise playback starts inline with null params, which
     * counts as a user-started play.
     */
    void playVideo(View source) {
        if (mCellRef.shouldPlayVideoInDetail() || getVideoController() == null) {
            playInFeed(source, new FeedView.FeedViewOptions(false, false, buildPlayParams()));
        } else {
            playCurrentVideo(null);
        }
    }

    protected void bindArticleData() {
        mArticle = mCellRef.article;
        // Reset first so a cell without an article leaves the holder in state -1 and unbind skips
        // cover cleanup.
        mDisplayState = -1;
        if (mArticle != null) {
            mDisplayState = 2;
            mRootView.setOnClickListener(mRootClickListener);
            mNewVideoStyle = mCellRef.isNewVideoStyle();
            // Order matters: bindCoverImage (through bindVideoInfo) sets play-count visibility,
            // and bindRecommendReason then overrides it when a reason exists.
            bindCoverImage();
            bindRecommendReason();
            bindActionListeners();

            // True when FeedStyleUtils reports a video playing for this context.
            boolean hasFloatingWindow = FeedStyleUtils.isVideoPlaying(mContext);
            boolean needDanmaku = false;
            // A visible danmaku placeholder is hidden at once unless a video is playing, this
            // article is the controller's current one and danmaku is allowed for it.
            if (UIUtils.isViewVisible(mDanmuPlaceholder) && !hasFloatingWindow && (mVideoHost == null
                    || mVideoHost.getVideoController().getCurrentArticle() != mArticle
                    || !ModuleContainer.getModule(DanmakuModule.class).isDanmakuAllowed(mArticle))) {
                hideDanmuPlaceholder(false);
            }
            // While a video plays, a holder rebound to the playing article re-attaches its player
            // listener so callbacks reach this holder again.
            if (hasFloatingWindow) {
                IXGVideoController controller = mVideoHost.getVideoController();
                if (controller != null && mArticle == controller.getCurrentArticle()) {
                    controller.addPlayerListener(mPlayerListener);
                    DanmakuModule module = ModuleContainer.getModule(DanmakuModule.class);
                    // The placeholder is shown only when danmaku is globally off but allowed for
                    // this article; otherwise it is hidden without animation.
                    if (!AppData.getInstance().isDanmakuEnabled() && module.isDanmakuAllowed(mArticle)) {
                        needDanmaku = true;
                    }
                }
                if (needDanmaku) {
                    UIUtils.setViewVisibility(mDanmuPlaceholder, View.VISIBLE);
                    // The placeholder height is set to the danmu edit height.
                    UIUtils.updateLayout(mDanmuPlaceholder, -3,
                            DimenUtils.getDimensionPixelSize(R.dimen.danmu_edit_blick_height));
                } else {
                    hideDanmuPlaceholder(false);
                }
            }
        }
    }

    private void hideCoverTexts() {
        // Only meaningful after an article was bound; in state -1 the cover texts are left as they
        // are.
        if (mDisplayState == 2) {
            UIUtils.setViewVisibility(mFollowPlayCount, View.GONE);
            UIUtils.setViewVisibility(mPlayTime, View.GONE);
        }
    }

    private void bindCoverImage() {
        int coverHeight = -1;
        boolean listPlay = false;
        // List-play cells get title, counts and duration before the cover is sized.
        if (mCellRef.isListPlay()) {
            bindVideoInfo();
            coverHeight = getCoverHeight();
            listPlay = true;
        }
        // For non-list-play cells coverHeight is still -1 here, so the height is computed in this
        // branch.
        if (coverHeight < 0) {
            coverHeight = getCoverHeight();
        }
        UIUtils.updateLayout(mLargeImage, -3, coverHeight);
        // Resume runs only after the cover has its new height, since the player is attached to
        // that cover view.
        if (listPlay) {
            tryResumePlayback();
        }
        ImageInfo largeImage = mArticle.mLargeImage;
        // Resets the image view for the new image info, then onRefreshComplete binds it.
        FeedImageUtils.resetImage(mLargeImage, largeImage);
        onRefreshComplete();
        mIsAutoPlaying = false;
    }

    @Override
    public void onRefreshComplete() {
        // Binds the image info held by the view, then clears the R.id.tag_image_info tag; skipped
        // unless an article is bound.
        if (mDisplayState == 2) {
            ImageInfo info = FeedImageUtils.getImageInfo(mLargeImage);
            if (info != null && mLargeImage != null) {
                // New-style cells show the top shadow whenever the cover image is bound.
                if (mCellRef.isNewVideoStyle()) {
                    UIUtils.setViewVisibility(mCoverTopShadow, View.VISIBLE);
                }
                ImageBinder.bindImage(mLargeImage, info, null);
                mLargeImage.setTag(R.id.tag_image_info, null);
            }
        }
    }

    private void unbindCover() {
        // The top shadow is hidden only for new-style cells, matching where onRefreshComplete
        // showed it.
        if (mDisplayState == 2) {
            if (mNewVideoStyle) {
                UIUtils.setViewVisibility(mCoverTopShadow, View.GONE);
            }
            FeedImageUtils.clearImage(mLargeImage);
        }
    }

    /**
     * A recommend reason shows the reason text and fake progress bar and hides the play count;
     * danmaku count text is set only with a positive count, danmaku allowed and no reason.
     */
    private void bindRecommendReason() {
        if (mArticle != null) {
            boolean hasReason = !StringUtils.isEmpty(mArticle.mRecommendReason);
            UIUtils.setViewVisibility(mFakeProgressBar, hasReason ? View.VISIBLE : View.GONE);
            UIUtils.setViewVisibility(mRecommendReasonView, hasReason ? View.VISIBLE : View.GONE);
            if (mArticle.mDanmakuCount > 0
                    && ModuleContainer.getModule(DanmakuModule.class).isDanmakuAllowed(mArticle) &&
                    !hasReason) {
                String danmakuCount = ViewUtils.formatCount(mArticle.mDanmakuCount);
                UIUtils.setText(mDanmakuText, danmakuCount + mContext.getString(R.string
                        .danmaku_count));
            } else {
                UIUtils.setViewVisibility(mDanmakuText, View.GONE);
            }
            UIUtils.setViewVisibility(mFollowPlayCount, hasReason ? View.GONE : View.VISIBLE);
            // With detail text config enabled, danmaku count, play count and top shadow are hidden
            // whatever was decided above.
            if (AppSettings.getInstance().detailTextConfig.isEnabled()) {
                UIUtils.setViewVisibility(mDanmakuText, View.GONE);
                UIUtils.setViewVisibility(mFollowPlayCount, View.GONE);
                UIUtils.setViewVisibility(mCoverTopShadow, View.GONE);
            }
            if (hasReason && mArticle != null) {
                UIUtils.updateText(mRecommendReasonView, mArticle.mRecommendReason);
                // The fake progress needs both a positive duration and a positive last-play time,
                // else the bar keeps its previous progress.
                if (mFakeProgressBar != null && mArticle.mVideoDuration > 0 && mArticle
                        .mLastPlayDuration > 0) {
                    // Float division keeps fractions: 30 of 120 gives 0.25 * 100 = 25; without the
                    // cast integer division would give 0.
                    int progress = (int) ((float) mArticle.mLastPlayDuration / mArticle
                            .mVideoDuration * 100);
                    // Capped at 100, so a last-play time of 150 against a duration of 120 (125)
                    // shows 100.
                    mFakeProgressBar.setProgress(progress > 100 ? 100 : progress);
                }
            }
        }
    }

    /**
     * Wires the action bar to this holder's listeners and registers the digg listener on the event
     * bus; onFeedEvent unregisters it, so binds and unbinds must pair.
     */
    private void bindActionListeners() {
        if (mActionLayout != null) {
            mActionLayout.bind(mCellRef);
            mActionLayout.setMoreClickListener(mDetailClickListener);
            mActionLayout.setAvatarClickListener(mCommentClickListener);
            mActionLayout.setActionClickListener(mMoreClickListener);
            mActionLayout.setDiggClickListener(mDiggClickListener);
            EventBus.register(AppData.ITEM_ACTION_EVENT, mUserDiggListener);
            // Under action style 2 the hide-share flag set on unbind for a playing article is
            // cleared, and the digg button takes the article's like state.
            if (AppSettings.getInstance().getFeedActionStyle() == 2) {
                if (mCellRef != null && mCellRef.article != null && mCellRef.article
                         .mIsPlayingHideShareAnimation) {
                    mCellRef.article.mIsPlayingHideShareAnimation = false;
                }
                if (mArticle != null) {
                    mActionLayout.setDiggState(mArticle.mUserDigg);
                }
            }
        }
    }

    @Override
    public void onFeedEvent() {
        // Unbinds the holder: clears bind state and listeners, undoes name-width limits, tags a
        // playing article, syncs digg, removes the danmaku view and clears the cover.
        super.onFeedEvent();
        mIsBound = false;
        mContentsWrapper.setTouchDelegate(null);
        if (mActionLayout != null && mActionLayout.nameView != null) {
            mActionLayout.nameView.setSizeChangedListener(null);
            // The max width is restored only if a limit was cached, and the cache is marked -1.
            if (cachedMaxWidth > 0) {
                cachedMaxWidth = -1;
                mActionLayout.nameView.setMaxWidth(Integer.MAX_VALUE);
            }
        }

        // This lookup can ask the host to prepare its container when no controller exists yet.
        IXGVideoController controller = getVideoController();
        if (controller != null && mCellRef != null && mCellRef.article != null) {
            // Marks the article that is still playing; bindActionListeners clears the mark under
            // action style 2.
            if (controller.getCurrentArticle() == mCellRef.article) {
                mCellRef.article.mIsPlayingHideShareAnimation = true;
            }
        }

        if (mActionLayout != null) {
            if (mCellRef != null && mCellRef.article != null) {
                mActionLayout.setDiggState(mCellRef.article.mUserDigg);
            }
            // Pairs with the registration in bindActionListeners so an unbound holder no longer
            // gets item action events.
            EventBus.unregister(AppData.ITEM_ACTION_EVENT, mUserDiggListener);
        }
        if (mDanmakuView != null && mDanmakuView.getParent() != null) {
            ((ViewGroup) mDanmakuView.getParent()).removeView(mDanmakuView);
            mDanmakuView = null;
        }
        mRootView.setOnClickListener(null);
        mIsAutoPlaying = false;
        // Cover texts and image are cleared only when the last bind had an article.
        if (mDisplayState != -1) {
            hideCoverTexts();
            unbindCover();
        }
    }

    @Override
    public boolean isRefreshing() {
        return mIsAutoPlaying;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        mIsAutoPlaying = enabled;
    }

    /**
     * Logs replay and share impressions only when an article is bound and no video is reported
     * playing, then always posts FeedVideoPlayTask on the main thread.
     */
    void onVideoOver() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("position", "list_video_over");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mArticle != null && !FeedStyleUtils.isVideoPlaying(mContext)) {
            // The label is the category with a show_ prefix, so category video gives show_video.
            EventTracker.onEventWithExtra(mContext, "replay", "show_" + mCellRef.category,
                    mArticle.mGroupId, 0, extra);
            EventTracker.onEventWithExtra(mContext, "share", "show_" + mCellRef.category,
                    mArticle.mGroupId, 0, extra);
        }
        BaseApplication.getMainHandler().post(new FeedVideoPlayTask(this));
    }

    void onPlayPauseChanged(boolean isPlaying) {
        // A pause animates the danmaku placeholder away; resuming leaves it unchanged.
        if (mContext != null && !isPlaying) {
            hideDanmuPlaceholder(true);
        }
    }

    /**
     * Returns true whenever a host exists, even when nothing starts because this article already
     * plays or the network is down.
     */
    boolean playCurrentVideo(Bundle params) {
        boolean canPlay = mVideoHost != null;
        if (canPlay) {
            // Any video already playing in this context is paused before the new one starts.
            FeedStyleUtils.pauseVideoIfPlaying(mContext);
            boolean fromAuto = params != null && params.getBoolean("auto_play_next");
            IXGVideoController controller = mVideoHost.getVideoController();
            if (controller != null && mArticle != null) {
                if (controller.getPlayingArticle() != mArticle) {
                    // A user-started play stops the coordinator's auto play; an auto_play_next
                    // play leaves it running.
                    if (!fromAuto) {
                        AutoPlayCoordinator bridge = getVideoBridge();
                        if (bridge != null) {
                            bridge.stopAutoPlay();
                        }
                    }
                    if (!NetworkUtils.isNetworkAvailable()) {
                        UIUtils.showToast(mContext, 0, R.string.network_unavailable);
                    } else {
                        startPlayback(params);
                    }
                }
            }
        }
        return canPlay;
    }

    @Override
    public boolean restoreState(Bundle params) {
        // Without an auto play coordinator nothing is restored and false is returned.
        AutoPlayCoordinator bridge = getVideoBridge();
        if (bridge == null) {
            return false;
        }

        boolean handled;
        // A missing bundle or key gives -1, which selects playing the current video instead of a
        // related one.
        int relatedIndex = params != null ?
                params.getInt("auto_play_next_related", -1) : -1;
        if (relatedIndex >= 0) {
            // An index at or beyond the size reported for mRelatedCells returns false; with 2
            // related cells, index 2 fails.
            if (relatedIndex >= CollectionUtils.getCollectionSize(mRelatedCells)) {
                return false;
            }

            CellRef nextCell = mRelatedCells.get(relatedIndex);
            // The next cell must differ from the current one, hold an article with valid video
            // info, and a feed host must exist.
            if (nextCell != null && nextCell != mCellRef && nextCell.article != null && nextCell
                    .article.isVideoInfoValid() && feedItem != null) {
                List<CellRef> allData = feedItem.getCellRefs();
                // Bounds mAdapterPosition against the feed's cell list before reading the
                // container at that index.
                if (allData != null && mAdapterPosition < allData.size()) {
                    // Drops the current cell's old related link before the container at this
                    // position is linked to the next cell.
                    CellRef.clearRelated(mCellRef);
                    CellRef nextContainer = allData.get(mAdapterPosition);

                    // Container and next cell point at each other only through weak references.
                    nextContainer.mRelatedRef = new WeakReference<>(nextCell);
                    nextCell.mRootRef = new WeakReference<>(nextContainer);

                    // The play is posted on the root view instead of run here.
                    mRootView.post(new PostPlayTask(this, nextContainer));

                    handled = true;
                } else {
                    handled = false;
                }
            } else {
                return false;
            }
        } else {
            handled = playCurrentVideo(params);
        }
        return handled;
    }

    /**
     * Refreshes the feed, then starts the controller on this cell unless its article is already
     * the one playing.
     */
    void startPlayback(Bundle params) {
        if (feedItem != null) {
            feedItem.refreshFeed();
        }
        if (mVideoHost != null) {
            IXGVideoController controller = mVideoHost.getVideoController();
            if (controller != null && mArticle != null) {
                if (controller.getPlayingArticle() != mArticle) {
                    // The watch count is raised locally at play start; 999 becomes 1000 before
                    // formatting and gets the play prefix string.
                    mArticle.mVideoWatchCount++;
                    String watchCount = ViewUtils.formatCount(mArticle.mVideoWatchCount) +
                            mContext.getString(R.string.video_play_prefix);
                    if (AppSettings.getInstance().detailTextConfig.isEnabled()) {
                        UIUtils.setViewVisibility(mFollowPlayCount, View.GONE);
                    } else {
                        UIUtils.setText(mFollowPlayCount, watchCount);
                    }

                    boolean autoPlay = params != null && params.getBoolean("auto_play_next");
                    boolean autoPlayOnScroll = params != null && params.getBoolean
                            ("auto_play_on_scroll");
                    AutoPlayCoordinator bridge = getVideoBridge();
                    if (!AppSettings.getInstance().detailTextConfig.isEnabled()) {
                        UIUtils.setText(mFollowPlayCount, watchCount);
                    }
                    if (!autoPlay && mRelatedCells == null && bridge != null && bridge
                            .isAutoPlayAvailable()) {
                        // Related videos are fetched once per cell, only for user-started plays
                        // and when the coordinator reports auto play available; the thread reports
                        // back through mHandler.
                        new RelatedVideoThread(mCellRef, mHandler, mCellRef.category, true)
                                .start();
                    }
                    if (bridge != null) {
                        // Tells the coordinator which adapter position is now playing.
                        bridge.scheduleScrollCheck(mAdapterPosition);
                    }
                    DanmakuModule module = ModuleContainer.getModule(DanmakuModule.class);
                    if (module.isDanmakuAllowed(mArticle)) {
                        initDanmu();
                        // On a user-started play the list is scrolled to this card; auto-play-next
                        // only reshows the placeholder if danmaku is already showing.
                        if (!autoPlay) {
                            RecyclerView view = null;
                            if (feedItem != null) {
                                view = feedItem.getRecyclerView();
                            }
                            ExtendRecyclerView recyclerView = ObjectUtils.castTo(view, ExtendRecyclerView
                                    .class);

                            if (view != null) {
                                int offset = 0;
                                // In the subv_user_follow category with the new follow style off,
                                // the scroll is offset by one follow section item height.
                                if (feedItem != null && "subv_user_follow".equals(feedItem
                                        .getCategoryName()) && !AppSettings
                                        .getInstance().followCategoryNewStyle.isEnabled()) {
                                    offset = DimenUtils.getDimensionPixelSize(R.dimen.tab_follow_section_item_height);
                                }
                                // Header views are added to reach the adapter position: data
                                // position 3 with 1 header scrolls to 4.
                                RecyclerViewHelper.scrollToPosition(view, mAdapterPosition +
                                        (recyclerView != null ? recyclerView.getHeaderViewsCount() :
                                                0), true, offset);
                            }
                        } else if (controller.isDanmakuShowing()) {
                            UIUtils.setViewVisibility(mDanmuPlaceholder, View.VISIBLE);
                            UIUtils.updateLayout(mDanmuPlaceholder, -3,
                                    DimenUtils.getDimensionPixelSize(R.dimen.danmu_edit_blick_height));
                        }
                    }
                    // The container is prepared again right before play.
                    mVideoHost.prepareVideoContainer();

                    int width = mContainerWidth;
                    // The player height comes from the wrapper's current measured height, not from
                    // getCoverHeight.
                    int height = mContentsWrapper.getHeight();
                    IXGVideoController.ControllerState options = new IXGVideoController.ControllerState();
                    options.autoPlay = autoPlay;
                    options.fromAutoPlayNext = autoPlay;
                    // Only auto-play-next plays carry the coordinator reference and whether
                    // another video follows.
                    if (autoPlay) {
                        options.autoPlayRef = new WeakReference<>(bridge);
                        options.hasNextVideo = bridge != null? bridge.isAutoPlayAvailable() : false;
                    }

                    options.autoPlayOnScroll = autoPlayOnScroll;

                    controller.play(new PlayParams()
                            .setCellRef(mCellRef)
                            .setWidth(width)
                            .setHeight(height)
                            .setCoverView(mLargeImage)
                            .setControlState(options));
                    // Listeners are added after play starts, so callbacks for this play reach this
                    // holder.
                    controller.addPlayerListener(mPlayerListener);
                    controller.addControllerListener(mControllerListener);
                }
            }
        }
    }

    /**
     * Reattaches an already playing video to this cover when the controller plays this article and
     * the categories match, or the cell has no category.
     */
    private boolean tryResumePlayback() {
        boolean handled = false;
        if (mVideoHost != null) {
            IXGVideoController controller = mVideoHost.getVideoController();
            if (controller != null && mArticle != null) {
                if (controller.getPlayingArticle() == mArticle && ((!StringUtils.isEmpty(mCellRef.category) && mCellRef
                        .category.equals(controller.getPlayingCategory())) || StringUtils.isEmpty(mCellRef.category))) {
                    AutoPlayCoordinator bridge = getVideoBridge();
                    if (bridge != null) {
                        bridge.scheduleScrollCheck(mAdapterPosition);
                    }
                    controller.attachToCover(mLargeImage);
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * Returns null unless both the cover and the feed host exist; the cover width goes in position
     * and its height in offset.
     */
    VideoCellInfo buildPlayParams() {
        VideoCellInfo params = null;
        if (mLargeImage != null) {
            if (feedItem != null) {
                params = new VideoCellInfo();
                params.cellRef = mCellRef;
                params.position = mLargeImage.getWidth();
                params.offset = mLargeImage.getHeight();
                params.viewRef = new WeakReference<>(mLargeImage);
                params.listener = feedItem.getPullRefreshHelper();
            }
        }
        return params;
    }

    private int getCoverHeight() {
        // The height depends on the cell, rounded-image mode, screen width and the container
        // height from setFeedHost.
        return FeedCellUtils.getImageHeight(mCellRef, mRoundedImage, mScreenWidth, mContainerHeight);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            // what 1057 carries an ArrayList of cells, stored as the related cells for
            // restoreState; other object types are ignored.
            case 1057:
                if (msg.obj != null && msg.obj instanceof ArrayList) {
                    mRelatedCells = (List<CellRef>) msg.obj;
                }
                break;
            case 1059:
                // what 1059 inserts the first cell of a non-empty ArrayList into the feed, only
                // with a feed host, an ExtendRecyclerView and a LinearLayoutManager.
                if (msg.obj != null && msg.obj instanceof ArrayList &&
                        ((ArrayList) msg.obj).size() != 0 && feedItem != null) {
                    RecyclerView view = feedItem.getRecyclerView();
                    if (view != null && view instanceof ExtendRecyclerView && view
                            .getLayoutManager() instanceof LinearLayoutManager) {
                        CellRef cellRef = (CellRef) ((ArrayList) msg.obj).get(0);
                        if (cellRef != null) {
                            cellRef.mIsInsertedByPlay = true;
                            // The target is just after the last visible item in data terms: last
                            // visible position 7 with 1 header gives 7 - 1 + 1 = 7.
                            int position = ((LinearLayoutManager) view.getLayoutManager())
                                    .findLastVisibleItemPosition() - ((ExtendRecyclerView) view)
                                    .getHeaderViewsCount() + 1;
                            List<CellRef> list;
                            list = feedItem.getCellRefs();
                            // A position equal to the list size appends; a larger one skips the
                            // insert.
                            if (position <= list.size()) {
                                list.add(position, cellRef);
                                FeedListAdapter adapter = (FeedListAdapter) ((ExtendRecyclerView) view)
                                        .getOriginAdapter();
                                if (adapter != null) {
                                    // The adapter gets the modified list back so the new cell is
                                    // displayed.
                                    adapter.setCellRefs(list);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    AutoPlayCoordinator getVideoBridge() {
        // Needs both a feed host and a video host; returns null otherwise.
        return feedItem != null && mVideoHost != null ? feedItem.getVideoController() : null;
    }

    void playInFeed(View sourceView, FeedView.FeedViewOptions options) {
        // Pauses any playing video before handing the click to the feed.
        FeedStyleUtils.pauseVideoIfPlaying(mContext);
        IXGVideoController controller = getVideoController();
        // Does nothing while the player is full screen.
        if (controller == null || controller.getMediaLayout() == null
                || !controller.getMediaLayout().isFullScreen()) {
            if (feedItem != null) {
                RecyclerView recyclerView = feedItem.getRecyclerView();
                // The click is dropped while the list is computing layout, settling or smooth
                // scrolling; with no RecyclerView it goes through.
                if (recyclerView == null || !recyclerView.isComputingLayout() && recyclerView
                        .getScrollState() != RecyclerView.SCROLL_STATE_SETTLING && (recyclerView
                        .getLayoutManager() == null || !recyclerView.getLayoutManager()
                        .isSmoothScrolling())) {
                    mAppConfig.setVideoLastClickTime(System.currentTimeMillis());
                    feedItem.onItemClick(mAdapterPosition, sourceView, options);
                    // The controller-showing task runs 200 ms after the click, via mHandler.
                    mHandler.postDelayed(new ShowControllerTask(this), 200);
                }
            }
        }
    }

    /**
     * Must be called before initViews to affect the cover scale type; getCoverHeight also reads it
     * on each bind.
     */
    public void setRoundedImage(boolean rounded) {
        mRoundedImage = rounded;
    }

    /**
     * Order matters: the root is looked up first, and initCoverViews relies on mLargeImage found
     * by initLargeImage.
     */
    public void initViews(View itemView) {
        mRootView = (ViewGroup) itemView.findViewById(R.id.root);
        mContentsWrapper = (ViewGroup) itemView.findViewById(R.id.contents_wrapper);
        mRootView.setOnLongClickListener(null);
        initLargeImage();
        initCoverViews();
        mActionLayout = new FollowPgcHolder(mContext, mRootView);
    }

    protected void initLargeImage() {
        mLargeImage = (AsyncImageView) mRootView.findViewById(R.id.large_image);
        mLargeImageLayout = (ViewGroup) mRootView.findViewById(R.id.large_image_layout);
        // Rounded covers switch the image to center crop when the view has a hierarchy.
        if (mRoundedImage && mLargeImage.hasHierarchy()) {
            mLargeImage.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        }
        // Touch listeners are used only when settings allow it and the context is a
        // TabFragmentHost; otherwise click listeners are used.
        boolean useTableClick = mUseTouchListener && (mContext instanceof TabFragmentHost);
        if (useTableClick) {
            mLargeImageLayout.setOnTouchListener(mCoverTouchListener);
        } else {
            mLargeImageLayout.setOnClickListener(mCoverClickListener);
        }
    }

    private void updateFreeTrafficIcon() {
        // At most one play icon shows: the free-traffic icon on a free-traffic mobile flow order,
        // the normal icon otherwise, neither when play icons are off.
        if (mAppConfig.isVideoPlayIconShow()) {
            if (MobileFlowManager.isFlowEnabled() && MobileFlowManager.getInstance().isOrderFlow()
                    && NetworkUtils.isMobileNetwork() && MobileFlowManager.getInstance().isFreeTraffic()) {
                UIUtils.setViewVisibility(mFreeTrafficPlayIcon, View.VISIBLE);
                UIUtils.setViewVisibility(mCoverPlayIcon, View.GONE);
            } else {
                UIUtils.setViewVisibility(mCoverPlayIcon, View.VISIBLE);
                UIUtils.setViewVisibility(mFreeTrafficPlayIcon, View.GONE);
            }
        } else {
            UIUtils.setViewVisibility(mCoverPlayIcon, View.GONE);
            UIUtils.setViewVisibility(mFreeTrafficPlayIcon, View.GONE);
        }
    }

    protected void initCoverViews() {
        mCoverPlayIcon = (ImageView) mRootView.findViewById(R.id.cover_play_icon);
        mFreeTrafficPlayIcon = (LinearLayout) mRootView.findViewById(R.id
                .free_traffic_cover_play_icon);
        // Same touch or click choice as initLargeImage, applied to both play icons.
        boolean useTableClick = mUseTouchListener && (mContext instanceof TabFragmentHost);
        if (useTableClick) {
            mCoverPlayIcon.setOnTouchListener(mCoverTouchListener);
            mFreeTrafficPlayIcon.setOnTouchListener(mCoverTouchListener);
        } else {
            mCoverPlayIcon.setOnClickListener(mCoverClickListener);
            mFreeTrafficPlayIcon.setOnClickListener(mCoverClickListener);
        }
        mCoverTopShadow = mRootView.findViewById(R.id.cover_top_shaow);
        mCoverBottomShadow = mRootView.findViewById(R.id.cover_bottom_shaow);

        UIUtils.setViewVisibility(mCoverBottomShadow, View.VISIBLE);
        mCoverTitle = (TextView) mRootView.findViewById(R.id.cover_title);
        mCoverTitle.setLineSpacing(0, 1.2f);
        mPlayTime = (TextView) mRootView.findViewById(R.id.cover_play_time);
        mFollowPlayCount = (TextView) mRootView.findViewById(R.id.cover_follow_play_count);
        mDanmakuText = (TextView) mRootView.findViewById(R.id.cover_danmaku_text);
        // With detail text config enabled the counts start hidden; binds hide them again.
        if (AppSettings.getInstance().detailTextConfig.isEnabled()) {
            UIUtils.setViewVisibility(mFollowPlayCount, View.GONE);
            UIUtils.setViewVisibility(mDanmakuText, View.GONE);
        }
        mFakeProgressBar = (ProgressBar) mRootView.findViewById(R.id.fake_progress_bar);
        mRecommendReasonView = (TextView) mRootView.findViewById(R.id.recommend_reason_view);
        // Needs mLargeImage, so initLargeImage must run before this method.
        FeedStyleUtils.applyTitleOverlay(mContext, mLargeImage, mCoverTitle, mCoverTopShadow);
    }

    /**
     * Must be called before bindCellRef: feed host, listener and container sizes are read during
     * binding and playback.
     */
    public void setFeedHost(FeedView host, ActionDispatcher listener, int
            containerWidth, int containerHeight) {
        feedItem = host;
        mActionListener = listener;
        mContainerWidth = containerWidth;
        mContainerHeight = containerHeight;
    }

    public void bindCellRef(CellRef data, int adapterPosition, boolean force) {
        // A null cell is ignored and leaves the previous binding in place.
        if (data != null) {
            if (mIsBound) {
                Logger.alertErrorInfo("status dirty ! This should not occur !");
                onFeedEvent();
            }
            mIsBound = true;
            // The display ref may differ from the cell passed in; the holder stores and binds that
            // ref.
            CellRef realData = CellRef.getRealDisplayRef(data);
            // Related cells survive a plain rebind of the same cell and are dropped on a null ref
            // or a forced bind to a different cell.
            if (realData == null || (force && !realData.equals(mCellRef))) {
                mRelatedCells = null;
            }
            mCellRef = realData;
            mAdapterPosition = adapterPosition;
            bindArticleData();
            // The play icon is updated after binding, on every bind.
            updateFreeTrafficIcon();
        }
    }

    /**
     * Fills title, play count, danmaku count and duration for list-play covers.
     */
    private void bindVideoInfo() {
        if (mArticle != null) {
            // bind title
            UIUtils.setViewVisibility(mCoverTitle, View.VISIBLE);
            UIUtils.setViewVisibility(mCoverTopShadow, View.VISIBLE);
            if (mCoverTitle.getVisibility() == View.VISIBLE) {
                FeedStyleUtils.applyTitleStyle(mContext, mCoverTitle, false);
                // Title order: cached Spanned, then parsed HTML (cached when it is a Spanned),
                // then the plain title when HTML is empty or parsing throws.
                CharSequence title = mArticle.mHtmlTitleSpanned;
                if (title == null || title.length() == 0) {
                    if (!StringUtils.isEmpty(mArticle.mHtmlTitle)) {
                        try {
                            title = Html.fromHtml(mArticle.mHtmlTitle);
                            if (title instanceof Spanned) {
                                mArticle.mHtmlTitleSpanned = (Spanned) title;
                            }
                        } catch (Throwable t) {
                            title = mArticle.mTitle;
                        }
                    } else {
                        title = mArticle.mTitle;
                    }
                }
                UIUtils.setText(mCoverTitle, title);
            }

            // cover bottom
            if (mArticle.mVideoWatchCount >= 0 && mAppConfig
                    .isVideoCellShowPlayCount() && !AppSettings.getInstance().detailTextConfig.isEnabled()) {
                String watchCount = ViewUtils.formatCount(mArticle.mVideoWatchCount) +
                        mContext.getString(R.string.video_play_prefix);
                UIUtils.setViewVisibility(mFollowPlayCount, View.VISIBLE);
                UIUtils.setText(mFollowPlayCount, watchCount);
            } else {
                UIUtils.setViewVisibility(mFollowPlayCount, View.GONE);
            }

            if (mArticle.mDanmakuCount > 0
                    && ModuleContainer.getModule(DanmakuModule.class).isDanmakuAllowed(mArticle) &&
                    !AppSettings.getInstance().detailTextConfig.isEnabled()) {
                String danmakuCount = ViewUtils.formatCount(mArticle.mDanmakuCount);
                UIUtils.setText(mDanmakuText, danmakuCount + mContext.getString(R.string
                        .danmaku_count));
            } else {
                UIUtils.setViewVisibility(mDanmakuText, View.GONE);
            }

            String duration = TimeFormatUtils.formatSecondsAsClock(mArticle.mVideoDuration);
            // A zero duration hides the duration label; any other value is formatted by
            // TimeFormatUtils.
            if (mArticle.mVideoDuration == 0) {
                UIUtils.setViewVisibility(mPlayTime, View.GONE);
            } else {
                UIUtils.setViewVisibility(mPlayTime, View.VISIBLE);
                UIUtils.updateText(mPlayTime, duration);
            }
        }
    }

    @Override
    public CellRef getCellRef() {
        return mCellRef;
    }

    @Override
    public boolean isCellView(View view) {
        // Always false, whatever view is passed.
        return false;
    }

    void hideDanmuPlaceholder(boolean animate) {
        // Without animation, or when the placeholder is not visible, it is hidden at once.
        if (!animate || !UIUtils.isViewVisible(mDanmuPlaceholder)) {
            UIUtils.setViewVisibility(mDanmuPlaceholder, View.GONE);
        } else {
            // Animates the placeholder height from its current value to 0 over 200 ms.
            ValueAnimator animator = ValueAnimator.ofInt(mDanmuPlaceholder.getHeight(), 0);
            animator.addUpdateListener(new ProgressAnimatorListener(this));
            animator.addListener(new HideAnimatorListener(this));
            animator.setDuration(200);
            animator.start();
        }
    }

    private void initDanmu() {
        DanmakuModule module = ModuleContainer.getModule(DanmakuModule.class);
        // The placeholder is looked up once and kept; being clickable, it takes taps on itself
        // instead of passing them to views beneath.
        if (mDanmuPlaceholder == null) {
            mDanmuPlaceholder = mRootView.findViewById(R.id.danmu_placeholder);
            mDanmuPlaceholder.setClickable(true);
        }
        // Danmaku state is bound only when the controller has a media layout and a feed host
        // exists; controller and feed danmaku controller are held weakly.
        if (mVideoHost != null && mVideoHost.getVideoController() != null
                && mVideoHost.getVideoController().getMediaLayout() != null) {
            if (feedItem != null) {
                View danmakuView = mVideoHost.getVideoController().getMediaLayout().getDanmakuHolder().getView();
                DanmakuActionState actionState = new DanmakuActionState();
                actionState.controllerRef = new WeakReference<>(mVideoHost.getVideoController());
                actionState.listViewRef = new WeakReference<>(feedItem.getDanmakuController());
                module.bindState(danmakuView, actionState);
            }
        }
    }

    IMediaLayout getMediaLayout() {
        // Null when there is no host or no controller.
        return mVideoHost != null && mVideoHost.getVideoController() != null
                ? mVideoHost.getVideoController().getMediaLayout() : null;
    }

    @Override
    public int getViewType() {
        // Returns the cover's current height, or 0 before the cover view exists.
        return mLargeImage == null ? 0 : mLargeImage.getHeight();
    }

    boolean isInTabFollow() {
        // True only when the context is the main activity and its current tab is tab_follow.
        return mContext instanceof ArticleMainActivity && "tab_follow".equals(((ArticleMainActivity)
                mContext).getCurrentTabName());
    }
}
