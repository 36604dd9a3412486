/*
 * Binds a feed cell for a video article: the cover image, the title overlay, play count, duration,
 * play icons and a follow-card bottom bar. It also starts or resumes inline playback through the
 * host activity's video controller. Calls must come in this order: the constructor reads
 * context-wide values, initViews builds child views and wires listeners, setFeedParams supplies
 * the feed, width and type, then each bindCell goes through bindArticle into bindLargeImage and
 * bindBottom, and unbind undoes it. Flags shared across these paths (cellState, bound, refreshing,
 * danmakuAttached) decide which cleanup and playback steps run. Clicks reach playback either
 * through performClick into the feed, or through tryPlayVideo and playVideo, which then set up
 * danmaku and avatar visibility.
 */
package com.alvabex.feature.feed.video;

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
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CallbackHandler;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.feed.adapter2.FeedListAdapter;
import com.alvabex.feature.feed.adapter2.FeedViewHolder;
import com.alvabex.feature.feed.follow.FeedBottomView;
import com.alvabex.feature.feed.follow.FollowCardView;
import com.alvabex.feature.feed.follow.FollowMarker;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.VideoActionHelper.ActionCallback;
import com.ss.android.article.base.feature.flow.MobileFlowManager;
import com.ss.android.article.base.feature.main.TabFragmentHost;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.article.base.utils.TimeFormatUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.ViewUtils;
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
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.VideoCellInfo;
import com.ss.android.module.video.api.IVideoControllerHost;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Feed Cell Controller that controls feed cell.
 */
public class FeedCellController extends FeedViewHolder implements CallbackHandler.MessageCallback, FollowMarker,
    FeedItemView, FeedRefreshable, FeedStateRestorer {
  public ViewGroup rootView;
  public ViewGroup largeImageLayout;
  public ViewGroup contentsWrapper;
  public AsyncImageView largeImage;
  public TextView coverTitle;
  public ImageView coverPlayIcon;
  public View coverTopShadow;
  public LinearLayout freeTrafficCoverPlayIcon;
  public TextView followPlayCount;
  public TextView coverPlayTime;
  public Article article;
  public CellRef cellRef;
  /**
   * Adapter position of the bound cell, -1 until bindCell sets it; used for item clicks and scroll
   * checks, and playVideo adds the list's header count to it.
   */
  public int position = -1;
  public long lastClickTime = 0L;
  FeedBottomView bottomView;
  View danmakuPlaceholder;
  protected final int sourceIconHeight;
  protected final int sourceIconMaxWidth;
  protected AppData appData;
  protected boolean roundCorners;
  protected Context context;
  protected IVideoControllerHost activityCallback;
  protected int feedType;
  /**
   * Screen width.
   */
  protected int screenWidth;
  /**
   * Set by setFeedParams and passed to the controller as the video width when playVideo starts
   * playback.
   */
  protected int width;
  /**
   * True between bindCell and unbind; bindCell unbinds first if this is still set.
   */
  protected boolean bound;
  protected ActionDispatcher actionDispatcher;
  protected final Resources resources;
  /**
   * Only a positive value makes unbind restore the title's max width, after which it is reset to
   * -1.
   */
  int cachedMaxWidth;
  VideoActionHelper videoActionHelper;
  /**
   * State of cell entity data.
   */
  private int cellState;
  private boolean newVideoStyle;
  private FollowCardView followCardView;
  /**
   * Delivers messages to handleMsg, and also runs the delayed ShowPgcRunnable and the delayed
   * danmaku attach task.
   */
  private CallbackHandler handler = new CallbackHandler(this);
  /**
   * Reported by isRefreshing and set by setRefreshEnabled; bindLargeImage and unbind both clear
   * it.
   */
  private boolean refreshing = false;
  private View.OnClickListener pgcAvatarClickListener = new PgcAvatarClickListener2(this);
  private final View.OnClickListener moreClickListener = new MoreClickListener(this);

  ActionCallback actionCallback = new VideoActionCallback(this);
  private View.OnClickListener actionClickListener = new ActionClickListener(this);

  private final View.OnClickListener itemClickListener = new ItemClickListener(this);
  String category = "";
  private final View.OnTouchListener itemTouchListener = new ItemTouchListener(this);
  /**
   * True only after showDanmakuView attached the danmaku view; onVisibleChanged and
   * hideDanmakuPlaceholder clear it when they detach.
   */
  boolean danmakuAttached;
  /**
   * Created on the first delayed attach and reused for later posts, so repeated plays post the
   * same Runnable.
   */
  Runnable danmakuTask;
  private IXGVideoController.FeedPlayCallback videoProgressListener = new VideoProgressListener(this);
  private IXGVideoController.PlayerActionListener videoPlayListener = new VideoPlayListener(this);
  private View.OnClickListener embeddedAdClickListener = new EmbeddedAdClickListener(this);
  /**
   * Read once from settings; when set and the context is a TabFragmentHost, the cover views get
   * the touch listener instead of the click listener.
   */
  private boolean tabEventSplit;

  /**
   * activityCallback is set only when the context implements IVideoControllerHost; if it doesn't,
   * the field stays null and tryPlayVideo, isCurrentPlaying, resumeListVideo and the controller
   * work in playVideo all do nothing.
   */
  public FeedCellController(Context context, View itemView) {
    super(itemView);
    this.context = context;
    if (this.context instanceof IVideoControllerHost) {
      this.activityCallback = (IVideoControllerHost) this.context;
    }

    sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
    sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);

    // Screen width is captured once here and reused by computeImageHeight on every bind, so a
    // later change in width is not picked up.
    this.screenWidth = UIUtils.getScreenWidth(this.context);
    this.videoActionHelper = new VideoActionHelper(ActivityUtils.getActivity(this.context));
    this.appData = AppData.getInstance();
    this.resources = this.context.getResources();

    tabEventSplit = AppSettings.getInstance().tabEventSplitEnable.isEnabled();
  }

  /**
   * A null bottom view is ignored; otherwise this holder registers itself as the bottom bar's
   * callback.
   */
  private void setBottomView(FeedBottomView bottomView) {
    if (bottomView != null) {
      this.bottomView = bottomView;
      bottomView.setCellBottomCallBack(this);
    }
  }

  /**
   * When the cell may play inline and a controller exists, any playing video is paused and this
   * cell plays in place. Otherwise the click goes to the feed through performClick, carrying cell
   * info that is null when no image or feed is present.
   */
  void playFromView(View view) {
    if (!cellRef.shouldPlayVideoInDetail()) {
      if (activityCallback != null && activityCallback.getVideoController() != null) {
        FeedStyleUtils.pauseVideoIfPlaying(context);
        tryPlayVideo(null);
        return;
      }
    }
    performClick(view, new FeedView.FeedViewOptions(false, false, createCellInfo()));
  }

  /**
   * 当前 article, 根据所需显示状态，分别绑定对应的view内容.
   */
  protected void bindArticle() {
    article = cellRef.article;
    // Reset to -1 before the null check, so a cell without an article leaves unbind,
    // hideCoverTexts, unbindImage and onRefreshComplete skipping their cover work.
    cellState = -1;
    if (article == null) {
      return;
    }
    // 2: video list cell state
    cellState = 2;
    // A tap anywhere on the root goes to the action click listener; unbind clears this.
    rootView.setOnClickListener(actionClickListener);
    newVideoStyle = cellRef.isNewVideoStyle();
    bindLargeImage();
    bindBottom();
    // A visible danmaku placeholder survives rebinding only if this article is the one now playing
    // and danmaku is allowed for it; otherwise it is hidden at once, with no animation.
    if (UIUtils.isViewVisible(danmakuPlaceholder)) {
      if (activityCallback == null || activityCallback.getVideoController().getPlayingArticle() != article ||
              !ModuleContainer.get(DanmakuModule.class).isDanmakuAllowed(article)) {
        hideDanmakuPlaceholder(false);
      }
    }
  }

  /**
   * Acts only in the video-cell state (2), hiding the duration and play-count labels.
   */
  private void hideCoverTexts() {
    if (cellState == 2) {
      UIUtils.setViewVisibility(coverPlayTime, View.GONE);
      UIUtils.setViewVisibility(followPlayCount, View.GONE);
    }
  }

  /**
   * List-play cells bind title, count and duration first; both branches size the image from
   * computeImageHeight. Resuming comes after the layout update so the controller reattaches to a
   * cover that already has its final height.
   */
  private void bindLargeImage() {
    int height = -1;
    boolean isPlaying = false;
    if (cellRef.isListPlay()) {
      bindVideoInfo();
      height = computeImageHeight();
      isPlaying = true;
    }

    if (height < 0) {
      height = computeImageHeight();
    }

    UIUtils.updateLayout(largeImage, -3, height);

    if (isPlaying) {
      resumeListVideo();
    }

    // The image info is reset on the view, then onRefreshComplete binds it at once, so a normal
    // bind loads the cover right away.
    ImageInfo info = article.mLargeImage;
    FeedImageUtils.resetImage(largeImage, info);

    onRefreshComplete();
    refreshing = false;
  }

  @Override
  public void onRefreshComplete() {
    // Works only for a cell bound to an article (state 2) whose image view still carries image
    // info; after binding, the R.id.tag_image_info tag is cleared.
    if (cellState != 2) {
      return;
    }
    ImageInfo info = FeedImageUtils.getImageInfo(largeImage);
    if (info == null) {
      return;
    }
    if (largeImage != null) {
      if (cellRef.isNewVideoStyle()) {
        UIUtils.setViewVisibility(coverTopShadow, View.VISIBLE);
      }
      ImageBinder.bindImage(largeImage, info, null);
      largeImage.setTag(R.id.tag_image_info, null);
    }
  }

  private void unbindImage() {
    if (cellState != 2) {
      return;
    }
    // Uses the style cached at bind time, so the shadow hidden here matches the one shown for that
    // same binding.
    if (newVideoStyle) {
      UIUtils.setViewVisibility(coverTopShadow, View.GONE);
    }
    FeedImageUtils.clearImage(largeImage);
  }

  private void bindBottom() {
    if (bottomView != null) {
      // Without an attached feed the category name is empty.
      String categoryName = feedItem == null ? "" : feedItem.getCategoryName();
      bottomView.bindData(cellRef, categoryName);

      bottomView.setMoreClickListener(moreClickListener);

      // For ad cells (adId > 0) a tap on the name runs the general action listener; other cells
      // open the PGC avatar handler.
      boolean bindActionOnAvatar = cellRef.adId > 0;
      followCardView.setNameClickListener(bindActionOnAvatar, bindActionOnAvatar ?
          actionClickListener : pgcAvatarClickListener);
      updateBottomState();
    }
  }

  @Override
  public void unbind() {
    // Resets the per-binding state: touch delegate, title size listener, ad view and root click
    // listener.
    super.unbind();
    bound = false;
    contentsWrapper.setTouchDelegate(null);
    if (bottomView != null && bottomView.titleView != null) {
      bottomView.titleView.setSizeChangedListener(null);
      // The max width is restored only when one was cached, so unbinding twice is harmless here.
      if (cachedMaxWidth > 0) {
        cachedMaxWidth = -1;
        bottomView.titleView.setMaxWidth(Integer.MAX_VALUE);
      }
    }
    if (bottomView != null) {
      bottomView.hideAdView();
    }
    rootView.setOnClickListener(null);
    refreshing = false;
    // Cover cleanup runs only if the last bind found an article.
    if (cellState != -1) {
      hideCoverTexts();
      unbindImage();
    }
  }

  @Override
  public boolean isRefreshing() {
    return refreshing;
  }

  @Override
  public void setRefreshEnabled(boolean enabled) {
    refreshing = enabled;
  }

  void setBottomAvatarState(int alphaState, int iconState) {
    if (bottomView != null && bottomView instanceof FollowCardView) {
      // A negative state is ignored. States are View visibility values. Only a FollowCardView
      // bottom is changed.
      if (alphaState < 0) {
        return;
      }
      UIUtils.setViewVisibility(bottomView.pgcAvatarWrapper, alphaState);
    }
  }

  void showVideoOver() {
    // INVISIBLE keeps the avatar's space but hides it while the replay and share options are
    // logged.
    setBottomAvatarState(View.INVISIBLE, View.INVISIBLE);
    // The JSON extra tags both events with position "list_video_over"; any failure while building
    // it is printed and the events are still sent.
    JSONObject extra = new JSONObject();
    try {
      extra.put("position", "list_video_over");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Both events use the label "show_" plus the cell category, e.g. category "video" gives
    // "show_video", and are sent only when an article is bound.
    if (article != null) {
      EventTracker.onEvent(context, "replay", "show_" + cellRef.category, article.mGroupId, 0, extra);
      EventTracker.onEvent(context, "share", "show_" + cellRef.category, article.mGroupId, 0, extra);
    }
  }

  void onVisibleChanged(boolean visible) {
    // Does nothing without a context; otherwise the avatar is always refreshed before the danmaku
    // step.
    if (context == null) {
      return;
    }
    updatePgcAvatar();

    // Going invisible collapses the placeholder with animation, and that also detaches danmaku.
    // Becoming visible only detaches a danmaku view that is still attached.
    if (!visible) {
      hideDanmakuPlaceholder(true);
    } else if (danmakuAttached) {
      danmakuAttached = false;
      ModuleContainer.get(DanmakuModule.class).detachView(bottomView);
    }
  }

  private void updatePgcAvatar() {
    // Ad cells keep their avatar state. Other cells show the avatar wrapper only when the PGC user
    // has a non-empty avatar URL, and otherwise remove it with GONE.
    if (cellRef.adId <= 0) {
      if ((article != null) && article.mPgcUser != null
          && !StringUtils.isEmpty(article.mPgcUser.avatarUrl)) {
        setBottomAvatarState(View.VISIBLE, View.GONE);
      } else {
        setBottomAvatarState(View.GONE, View.VISIBLE);
      }
    }
  }

  /**
   * Returns false only when there is no host. The result is true even when nothing played, as with
   * no controller, this article already current, or no network, which shows a toast. An
   * "auto_play_next" extra keeps the coordinator's auto-play state; any other start resets it.
   */
  private boolean tryPlayVideo(Bundle extras) {
    if (activityCallback == null) {
      return false;
    }
    boolean isNext = extras != null && extras.getBoolean("auto_play_next", false);
    IXGVideoController controller = activityCallback.getVideoController();
    if ((controller != null) && (article != null) && (controller.getCurrentArticle()
        != article)) {
      if (!isNext) {
        AutoPlayCoordinator coordinator = getAutoPlayCoordinator();
        if (coordinator != null) {
          coordinator.resetAutoPlay();
        }
      }
      boolean isNetworkAvailable = LoginHelper.isNetworkAvailable();

      if (!isNetworkAvailable) {
        UIUtils.displayToast(context, 0, R.string.network_unavailable);
      } else {
        playVideo(extras);
      }
    }
    return true;
  }

  @Override
  public boolean restoreState(Bundle extras) {
    // The embedded-ad click listener is installed on the media layout before any playback attempt.
    if (activityCallback != null) {
      IXGVideoController controller = activityCallback.getVideoController();
      if (controller != null) {
        IMediaLayout layout = controller.getMediaLayout();
        if (layout != null) {
          layout.setEmbeddedAdClickListener(embeddedAdClickListener);
        }
      }
    }
    // Because of short-circuiting, playback is tried only when an auto-play coordinator exists,
    // which needs both a feed and a host.
    return getAutoPlayCoordinator() != null && tryPlayVideo(extras);
  }

  public boolean isCurrentPlaying() {
    if (activityCallback != null) {
      IXGVideoController controller = activityCallback.getVideoController();
      // Articles are compared by identity, so an equal copy of the playing article does not count.
      return controller != null
          && article != null && controller.getCurrentArticle() == article && controller.isVideoPlaying();
    }
    return false;
  }

  private void updateBottomState() {
    if (activityCallback != null) {
      IXGVideoController controller = activityCallback.getVideoController();
      // The cell matches the controller when its article is current and either the cell has no
      // category or the category equals the controller's. With an empty cell category, any
      // controller category matches.
      if ((controller != null) && (article != null)
          && controller.getCurrentArticle() == article
          && (!StringUtils.isEmpty(cellRef.category) && cellRef.category.equals(controller.getCategory())
          || StringUtils.isEmpty(cellRef.category))) {
        // A matching article that is not playing, such as one paused or finished, gets its avatar
        // hidden with INVISIBLE.
        if (!isCurrentPlaying()) {
          setBottomAvatarState(View.INVISIBLE, View.INVISIBLE);
        }
      }
    }
  }

  void playVideo(Bundle extras) {
    // The feed is refreshed even when nothing is played afterwards.
    if (feedItem != null) {
      feedItem.refreshFeed();
    }
    if (activityCallback != null) {
      IXGVideoController controller = activityCallback.getVideoController();
      // Only a switch to a different article starts playback; tapping the article already current
      // changes nothing.
      if ((controller != null) && (article != null) && (controller.getCurrentArticle() != article)) {
        // The watch count is raised locally before playing, e.g. 999 becomes 1000, then formatted
        // by formatCount with the play suffix.
        article.mVideoWatchCount += 1;
        String playCountText = ViewUtils.formatCount(article.mVideoWatchCount)
          + context.getString(R.string.video_play_prefix);

        UIUtils.setText(followPlayCount, playCountText);

        AutoPlayCoordinator coordinator = getAutoPlayCoordinator();
        UIUtils.setText(followPlayCount, playCountText);
        if (coordinator != null) {
          coordinator.scheduleScrollCheck(position);
        }

        boolean isAutoPlay = extras != null && extras.getBoolean("auto_play_on_scroll");

        if (ModuleContainer.get(DanmakuModule.class).isDanmakuAllowed(article)) {
          prepareDanmaku();

          // The list is smooth-scrolled only when danmaku is allowed and the start is not an
          // auto-play on scroll. The target is position plus the header count, e.g. position 3
          // with one header gives adapter position 4, with an extra offset for the
          // "subv_user_follow" category.
          RecyclerView listView = feedItem == null ? null : feedItem.getRecyclerView();
          ExtendRecyclerView extendRecyclerView = ObjectUtils.castTo(listView, ExtendRecyclerView.class);
          if (listView != null) {
            int offset = feedItem != null && "subv_user_follow".equals(feedItem.getCategoryName())
                    ? DimenUtils.getDimensionPixelSize(R.dimen.tab_follow_section_item_height) : 0;
            if (!isAutoPlay) {
              RecyclerViewHelper.smoothScrollToPosition(listView,
                      position + (extendRecyclerView == null ? 0 : extendRecyclerView.getHeaderViewsCount()),
                      true, offset);
            }
          }
        }

        // The host prepares its video container before play is called on the controller.
        activityCallback.prepareVideoContainer();

        int width = this.width;
        // The height is the wrapper's current laid-out height; before layout View.getHeight
        // returns 0.
        int height = contentsWrapper.getHeight();

        IXGVideoController.ControllerState videoStateInquirer = new IXGVideoController.ControllerState();
        // autoPlay is marked only for starts triggered by scrolling.
        if (isAutoPlay) {
          videoStateInquirer.autoPlay = true;
        }
        controller.play(new com.ss.android.module.video.api.params.PlayParams().setCellRef(cellRef)
                .setWidth(width).setHeight(height).setCoverView(largeImage).setControlState(videoStateInquirer));

        // The progress and play listeners are registered after play is called, so they are set per
        // started article.
        controller.setProgressListener(videoProgressListener);
        controller.setPlayListener(videoPlayListener);

        // Danmaku is attached after playback starts, and the avatar is hidden with INVISIBLE so
        // its space stays reserved.
        attachDanmaku();

        setBottomAvatarState(View.INVISIBLE, View.INVISIBLE);
      }
    }
  }

  private boolean resumeListVideo() {
    if (activityCallback != null) {
      IXGVideoController controller = activityCallback.getVideoController();
      // Uses the same article and category match as updateBottomState.
      if (controller != null && article != null && controller.getCurrentArticle() == article
          && (!StringUtils.isEmpty(cellRef.category) && cellRef.category
        .equals(controller.getCategory()) || StringUtils.isEmpty(cellRef.category))) {
        if (isCurrentPlaying()) {
          setBottomAvatarState(View.INVISIBLE, View.INVISIBLE);
        }
        AutoPlayCoordinator target = getAutoPlayCoordinator();
        if (target != null) {
          target.scheduleScrollCheck(position);
        }
        // Giving the controller this cell's image as cover lets a recycled or rebound holder pick
        // up the running video again; true means it did.
        controller.attachCoverView(largeImage);
        return true;
      }
    }
    return false;
  }

  VideoCellInfo createCellInfo() {
    VideoCellInfo info = null;
    // Returns null when the image or feed is missing. The image's current width and height are
    // stored in the position and offset fields; the weak reference keeps the info from holding the
    // view alive.
    if (largeImage != null && (feedItem != null)) {
      info = new VideoCellInfo();
      info.cellRef = cellRef;
      info.position = (largeImage.getWidth());
      info.offset = (largeImage.getHeight());
      info.viewRef = (new WeakReference<>(largeImage));
      info.listener = feedItem.getPullRefreshHelper();
    }
    return info;
  }

  private int computeImageHeight() {
    // Height depends on the cell, round corners, the screen width captured at construction, and
    // the feed type.
    return FeedCellUtils.getImageHeight(cellRef, roundCorners, screenWidth, feedType);
  }

  @Override
  public void handleMsg(Message msg) {
    switch (msg.what) {
      case 1059:
        // The payload must be an ArrayList of CellRef; other payloads and empty lists are ignored,
        // and only the first element is used.
        if ((msg.obj != null) && (msg.obj instanceof ArrayList)) {
          ArrayList<CellRef> cellRefs = (ArrayList<CellRef>) msg.obj;
          if (cellRefs.size() == 0) {
            return;
          }
          if (feedItem != null) {
            RecyclerView listView = feedItem.getRecyclerView();
            if ((listView != null) && (listView instanceof ExtendRecyclerView) && (
                listView.getLayoutManager() instanceof LinearLayoutManager)) {
              // The local cellRef and position shadow the fields, so the bound cell is not
              // changed.
              CellRef cellRef = cellRefs.get(0);
              if (cellRef != null) {
                cellRef.mIsInsertedByPlay = true;

                // The insert index lies just past the last visible row in data terms: last visible
                // adapter position 5 with one header gives index 5.
                int position =
                    ((LinearLayoutManager) listView.getLayoutManager())
                        .findLastVisibleItemPosition()
                        - ((ExtendRecyclerView) listView).getHeaderViewsCount() + 1;

                List<CellRef> cellRefList = feedItem.getCellRefs();

                // An index equal to the size appends; larger ones are skipped. The adapter is then
                // given the whole list again.
                if (position <= cellRefList.size()) {
                  cellRefList.add(position, cellRef);
                  FeedListAdapter adapter = (FeedListAdapter) ((ExtendRecyclerView) listView).getOriginAdapter();
                  if (adapter != null) {
                    adapter.setData(cellRefList);
                  }
                }
              }
            }
          }
        }
        break;
    }
  }

  AutoPlayCoordinator getAutoPlayCoordinator() {
    AutoPlayCoordinator autoPlayCoordinator = null;
    // A coordinator is returned only when both feed and host are present; it is the feed's video
    // controller.
    if (feedItem != null && activityCallback != null) {
      autoPlayCoordinator = feedItem.getVideoController();
    }
    return autoPlayCoordinator;
  }

  void performClick(View view, FeedView.FeedViewOptions options) {
    if (feedItem != null) {
      // A playing video is paused before the scroll check, so a click dropped below still pauses
      // playback.
      FeedStyleUtils.pauseVideoIfPlaying(context);
      RecyclerView listView = feedItem.getRecyclerView();
      // Clicks are dropped while the list is computing layout, settling a fling or smooth
      // scrolling.
      if (listView != null && (listView.isComputingLayout()
          || listView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING
          || listView.getLayoutManager() != null && listView.getLayoutManager()
          .isSmoothScrolling())) {
        return;
      }
      appData.setVideoLastClickTime(System.currentTimeMillis());

      feedItem.onItemClick(position, view, options);

      // The PGC runnable is posted 200 ms after the feed handles the click.
      handler.postDelayed(new ShowPgcRunnable(this), 200L);
    }
  }

  /**
   * Call this before initViews for the center-crop scale type; computeImageHeight also reads it on
   * every bind.
   */
  public void setRoundCorners(boolean roundCorners) {
    this.roundCorners = roundCorners;
  }

  public void initViews(View view) {
    rootView = (ViewGroup) view.findViewById(R.id.root);
    contentsWrapper = (ViewGroup) view.findViewById(R.id.contents_wrapper);

    // Clears any long-click listener on the root.
    rootView.setOnLongClickListener(null);

    // The large image is set up first because initCoverViews passes it to applyTitleOverlay; the
    // follow card is appended to the root between the two.
    initLargeImage();

    initFollowCard();

    initCoverViews();
  }

  protected void initLargeImage() {
    largeImage = (AsyncImageView) rootView.findViewById(R.id.large_image);
    largeImageLayout = (ViewGroup) rootView.findViewById(R.id.large_image_layout);

    // Center crop is set only for round-cornered cells whose image already has a hierarchy.
    if (roundCorners && largeImage.hasHierarchy()) {
      largeImage.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
    }
    if (tabEventSplit && context instanceof TabFragmentHost) {
      largeImageLayout.setOnTouchListener(itemTouchListener);
    } else {
      largeImageLayout.setOnClickListener(itemClickListener);
    }
  }

  protected void initFollowCard() {
    // The follow card is created and added only once, so calling initViews again does not add a
    // second card.
    if (followCardView == null) {
      final boolean translucentStyle = AppSettings.getInstance().getActionBarStyle() == 3;

      followCardView = new FollowCardView(context);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
      );
      // Translucent style (action bar style 3) uses no top margin and a 56dp height; other styles
      // use a -32dp top margin and an 80dp height.
      params.topMargin = translucentStyle ? 0 : (int) UIUtils.dip2Px(context, -32.0F);
      params.height = (int) UIUtils.dip2Px(context, !translucentStyle ? 80.0F : 56.0F);
      rootView.addView(followCardView, params);
      setBottomView(followCardView);
    }
  }

  protected void initCoverViews() {
    freeTrafficCoverPlayIcon = (LinearLayout) rootView.findViewById(R.id.free_traffic_cover_play_icon);

    coverPlayIcon = (ImageView) rootView.findViewById(R.id.cover_play_icon);
    // Play icon visibility follows the app-wide setting; bindPlayIcons applies it again on each
    // bind, including the free-traffic case.
    if (appData.isVideoPlayIconShow()) {
      UIUtils.setViewVisibility(coverPlayIcon, View.VISIBLE);
    } else {
      UIUtils.setViewVisibility(coverPlayIcon, View.GONE);
    }

    if (tabEventSplit && context instanceof TabFragmentHost) {
      coverPlayIcon.setOnTouchListener(itemTouchListener);
      freeTrafficCoverPlayIcon.setOnTouchListener(itemTouchListener);
    } else {
      coverPlayIcon.setOnClickListener(itemClickListener);
      freeTrafficCoverPlayIcon.setOnClickListener(itemClickListener);
    }

    coverTitle = (TextView) rootView.findViewById(R.id.cover_title);
    // 1.2 is a line-spacing multiplier with no extra spacing.
    coverTitle.setLineSpacing(0.0F, 1.2F);
    coverTopShadow = rootView.findViewById(R.id.cover_top_shaow);
    coverPlayTime = (TextView) rootView.findViewById(R.id.cover_play_time);
    followPlayCount = (TextView) rootView.findViewById(R.id.cover_follow_play_count);

    FeedStyleUtils.applyTitleOverlay(context, largeImage,
            coverTitle, coverTopShadow);
  }

  /**
   * Must be called before binding: the feed supplies the category name, list view, coordinator and
   * click handling, and a null feed turns those steps off.
   */
  public void setFeedParams(
      FeedView feedItem, ActionDispatcher actionDispatcher, int width, int feedType
  ) {
    this.feedItem = feedItem;
    this.actionDispatcher = actionDispatcher;
    this.width = width;
    this.feedType = feedType;
  }

  public void bindCell(CellRef cellRef, int position) {
    // A null cell is ignored and leaves any previous binding in place.
    if (cellRef != null) {
      if (bound) {
        Logger.alertErrorInfo("status dirty ! This should not occur !");
        unbind();
      }
      bound = true;
      // The display ref from getRealDisplayRef is stored, not the ref passed in.
      this.cellRef = CellRef.getRealDisplayRef(cellRef);
      this.position = position;

      this.bindArticle();
      bindPlayIcons();
    }
  }

  private void bindPlayIcons() {
    // At most one icon is visible. The free-traffic icon wins only when free flow is enabled, the
    // user has ordered flow, the network is mobile and tips should show; with the setting off,
    // both are hidden.
    if (appData.isVideoPlayIconShow()) {
      if (MobileFlowManager.isFreeFlowEnabled() && MobileFlowManager.getInstance()
          .isOrderFlow() && LoginHelper.isMobileNetwork()
          && MobileFlowManager.getInstance().shouldShowFlowTips()) {
        UIUtils.setViewVisibility(freeTrafficCoverPlayIcon, View.VISIBLE);
        UIUtils.setViewVisibility(coverPlayIcon, View.GONE);
        return;
      }

      UIUtils.setViewVisibility(coverPlayIcon, View.VISIBLE);
      UIUtils.setViewVisibility(freeTrafficCoverPlayIcon, View.GONE);
    } else {
      UIUtils.setViewVisibility(coverPlayIcon, View.GONE);
      UIUtils.setViewVisibility(freeTrafficCoverPlayIcon, View.GONE);
    }
  }

  private void bindVideoInfo() {
    UIUtils.setViewVisibility(coverTitle, View.VISIBLE);
    UIUtils.setViewVisibility(coverTopShadow, View.VISIBLE);
    if (coverTitle.getVisibility() == View.VISIBLE) {
      FeedStyleUtils.applyTitleStyle(context, coverTitle, false);
      CharSequence title = article.mHtmlTitleSpanned;

      // The cached spanned title is used first. Otherwise the HTML title is parsed and cached when
      // Spanned; a parse failure or an empty HTML title falls back to the plain title.
      if (title == null || title.length() == 0) {
            if (!StringUtils.isEmpty(article.mHtmlTitle)) {
        try {
          title = Html.fromHtml(article.mHtmlTitle);
          if (title instanceof Spanned) {
            article.mHtmlTitleSpanned = (Spanned) title;
          }
        } catch (Throwable th) {
          title = article.mTitle;
        }
      } else {
        title = article.mTitle;
      }
      }

      UIUtils.setText(coverTitle, title);
    }

    String playCount = null;
    // The count is shown only when it is not negative and the setting allows it; zero is still
    // shown.
    if (article.mVideoWatchCount >= 0 && appData.isVideoCellShowPlayCount()) {
      playCount = ViewUtils.formatCount(article.mVideoWatchCount)
          + context.getString(R.string.video_play_prefix);

      UIUtils.setViewVisibility(followPlayCount, View.VISIBLE);
      UIUtils.setText(followPlayCount, playCount);
    } else {
      UIUtils.setViewVisibility(followPlayCount, View.GONE);
    }

    String duration = TimeFormatUtils.formatSecondsAsClock(article.mVideoDuration);

    // A zero duration hides the label; any other value shows the formatted clock text.
    if (article.mVideoDuration == 0) {
      UIUtils.setViewVisibility(coverPlayTime, View.GONE);
    } else {
      UIUtils.setViewVisibility(coverPlayTime, View.VISIBLE);
      UIUtils.bindText(coverPlayTime, duration);
    }
  }

  public boolean isAdReady() {
    // Without an ad view the cell counts as ready.
    if (bottomView != null && bottomView.adView != null) {
      return bottomView.adView.canClick();
    }
    return true;
  }

  @Override
  public CellRef getCellRef() {
    return cellRef;
  }

  @Override
  public boolean isCellView(View v) {
    // true when the vertical value from computeRelativeLocation is at most minus the image height;
    // with a 400px image, -400 or less qualifies.
    int[] result = new int[2];
    DimenUtils.computeRelativeLocation(result, v, largeImage);
    return largeImage != null && (result[1] <= -1 * largeImage.getHeight());
  }

  void hideDanmakuPlaceholder(boolean withAnimation) {
    // The animation, collapsing from the current height to 0 over 200 ms, runs only when requested
    // and the placeholder is visible; otherwise it is simply set GONE.
    if (withAnimation && UIUtils.isViewVisible(danmakuPlaceholder)) {
      ValueAnimator animator = ValueAnimator.ofInt(danmakuPlaceholder.getHeight(), 0);
      animator.addUpdateListener(new PgcAnimatorUpdateListener(this));
      animator.addListener(new PgcAnimatorEndListener(this));
      animator.setDuration(200);
      animator.start();
    } else {
      UIUtils.setViewVisibility(danmakuPlaceholder, View.GONE);
    }
    // Danmaku is detached whether or not the placeholder was animated.
    if (danmakuAttached) {
      danmakuAttached = false;
      ModuleContainer.get(DanmakuModule.class).detachView(bottomView);
    }
  }

  private void prepareDanmaku() {
    DanmakuModule danmakuModule = ModuleContainer.get(DanmakuModule.class);
    // The placeholder is looked up and made clickable once, on the first playback with danmaku
    // allowed.
    if (danmakuPlaceholder == null) {
      danmakuPlaceholder = rootView.findViewById(R.id.danmu_placeholder);
      danmakuPlaceholder.setClickable(true);
    }
    // State is bound only when the whole chain exists: host, controller, media layout, danmaku
    // provider and feed. The controller and list are held through weak references.
    if (activityCallback != null && activityCallback.getVideoController() != null &&
            activityCallback.getVideoController().getMediaLayout() != null &&
            activityCallback.getVideoController().getMediaLayout().getDanmakuViewProvider() != null
            && feedItem != null) {
      View maskView = activityCallback.getVideoController().getMediaLayout().getDanmakuViewProvider()
              .getMaskView();
      DanmakuActionState actionState = new DanmakuActionState();
      actionState.controllerRef = new WeakReference<>(activityCallback.getVideoController());
      actionState.listViewRef = new WeakReference<>(feedItem
              .getDanmakuController());
      danmakuModule.bindState(maskView, actionState);
    }
  }

  private void attachDanmaku() {
    // The delay stays 0 unless the context is a TabFragmentHost; the provider passed on below may
    // be null.
    long danmakuDelay = 0;
    if (context instanceof TabFragmentHost) {
      danmakuDelay = ((TabFragmentHost) context).getDanmakuDelay();
    }
    IXGVideoController controller = null;
    if (activityCallback != null) {
      controller = activityCallback.getVideoController();
    }
    IMediaLayout layout = null;
    DanmakuViewProvider danmakuLayer = null;
    if (controller != null && (layout = controller.getMediaLayout()) != null) {
      danmakuLayer = layout.getDanmakuViewProvider();
    }
    // With a positive danmaku delay, attaching is posted through the handler using one task created
    // once. Otherwise danmaku is shown at once, and danmakuAttached records the result.
    if (danmakuDelay > 0) {
      if (danmakuTask == null) {
        danmakuTask = new DanmakuAttachTask(this, danmakuLayer);
      }
      handler.postDelayed(danmakuTask, danmakuDelay);
    } else {
      danmakuAttached = ModuleContainer.get(DanmakuModule.class).showDanmakuView(danmakuLayer, article, bottomView,
              true, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  @Override
  public int getViewType() {
    // Returns the image's current height, or 0 when there is no image.
    return largeImage == null ? 0 : largeImage.getHeight();
  }

}
