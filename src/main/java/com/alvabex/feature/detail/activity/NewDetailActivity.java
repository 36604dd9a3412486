/*
 * Hosts the detail page for one feed item and shows it either as a full-screen video page or as an
 * article fragment inside a layout with a title bar and tool bar. onCreate calls parseArguments to
 * turn intent extras into ids, flags and possibly an Article, from the intent or from feed caches;
 * if that fails, the activity finishes at once. It then reports entry events and either shows the
 * video page, shows content directly, or starts a load through a lazily created DetailDataLoader.
 * Once content is shown, detailView holds the fragment. Most title bar, tool bar, comment and web
 * callbacks forward to it only while it is non-null and visible, and otherwise fall back to local
 * handling. Leaving the page goes through exitDetail, which logs a back event and then relaunches
 * the app, returns to a previous task, or simply finishes.
 */
package com.alvabex.feature.detail.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.article.common.monitor.StartupTimer;
import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageCallback;
import com.alvabex.feature.detail.VideoDetailPage;
import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.DetailHost;
import com.alvabex.feature.detail.ExtendedDetailView;
import com.alvabex.feature.detail.article.ArticleDetailFragment;
import com.alvabex.feature.detail.presenter.CommentInputPresenter;
import com.alvabex.feature.detail.presenter.DetailDataLoader;
import com.alvabex.feature.detail.update.comment2.UpdateItemManager;
import com.alvabex.feature.detail.update.model.CommentAction;
import com.alvabex.feature.detail.widget.DeleteView;
import com.alvabex.feature.detail.widget.DetailTitleBar;
import com.alvabex.feature.detail.widget.DetailToolBar;
import com.ss.android.account.SpipeData;
import com.ss.android.account.prefs.Platform;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.page.PageGroup;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.article.base.ui.CommonLoadingView;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.app.MessageHost;
import com.ss.android.common.app.LifecycleDispatcher;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.theme.ColorUtils;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.ArticleDetailExtra;
import com.ss.android.module.detail.WebJsCallback;
import com.ss.android.module.feed.FeedListState;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.module.video.api.VideoListener;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.helper.ActivityHelper;
import com.ss.android.newmedia.activity.SplashAdActivity;
import com.ss.android.newmedia.activity.TransitionActivity;
import com.ss.android.newmedia.activity.browser.ProgressListener;
import com.ss.android.newmedia.message.NotificationClickHelper;
import com.ss.android.newmedia.util.UriParamUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of the title bar, tool bar, comment input presenter, web JS
 * bridge and page progress, so each of those widgets talks only to the activity; the activity then
 * routes each call to detailView or handles it itself.
 */
public class NewDetailActivity extends TransitionActivity implements DetailView, DetailHost, CommentInputPresenter.ItemProvider, DetailTitleBar.ChildViewClickCallback, DetailToolBar.ChildViewClickCallback, MessageHost.Callback, WebJsCallback, ProgressListener
{
  public static final String TAG = NewDetailActivity.class.getSimpleName();
  /**
   * Set only by onArticleDeleted; while true, onBackPressed and onBackClicked skip detailView and
   * call exitDetail directly.
   */
  private boolean articleDeleted;
  private CommentInputPresenter commentPresenter;
  private View rootView;
  private DeleteView deleteView;
  private String articleUrl;
  /**
   * Taken from the "detail_source" extra, or set to "click_apn" for notification launches; when
   * empty, resolveEnterFrom derives a source from listType instead.
   */
  protected String detailSource = null;
  private String deletedTip;
  private CommonLoadingView loadingView;
  private DetailTitleBar titleBar;
  private DetailToolBar toolBar;
  protected SpipeData spipeData;
  private boolean isVideoArticle;
  /**
   * Created once by showVideoPage; when non-null, the video page's view has replaced the article
   * layout as the content view.
   */
  private VideoDetailPage videoPage;
  /**
   * The fragment installed by showContent; it stays null before content is shown and is reset to
   * null by onArticleDeleted, and those null states route callbacks to the local fallbacks.
   */
  private ExtendedDetailView detailView;
  private ProgressBar progressBar;
  /**
   * Shared with the comment presenter and the data loader, which post their messages through it to
   * this activity.
   */
  private final com.bytedance.common.utility.collection.WeakHandler messageCallback = new com.bytedance.common.utility.collection.WeakHandler(this);
  /**
   * Starts at -1 (unknown) and is later set from the low bit of flags, from the "article_type"
   * extra, or from a cached article; isVideoCell and isAnswer require it to be 0.
   */
  int articleType = -1;
  private ActionDispatcher actionDispatcher;
  /**
   * Created lazily by ensurePresenter, so both the local load in onCreate and the retry path in
   * loadDetail share one loader.
   */
  DetailDataLoader dataLoader;
  DetailDataLoader.DetailDataListener detailDataListener = new ArticleLoadListener(this);
  boolean viewSingleId;
  long groupId;
  long itemId;
  String category;
  int listType;
  /**
   * Bit set tested by isVideoCell, isAnswer and updateVideoFlag; in single-id mode it is built
   * from flags or extras, and a cached or list article overrides it.
   */
  int groupFlags = 0;
  Article article;
  ArticleDetailExtra detailExtra;
  long adId;
  AppData appData;
  String downloadAppExtra;
  protected String extJson = null;

  int aggrType;
  protected String enterFrom = null;
  /**
   * Raw item flags from the intent, read only in single-id mode; updateVideoFlag checks them for
   * the video flag in addition to groupFlags.
   */
  long flags;
  long fromGid;
  String historyClickSource;
  boolean isUgcStyle;
  /**
   * commentGroupId and commentId are filled only in list mode, when the "view_comments" extra is
   * set and interactive features are enabled.
   */
  protected long commentGroupId = 0L;

  protected long commentId = 0L;
  protected boolean fromNotification = false;
  protected boolean noHwAcceleration = false;

  private boolean contentLoaded = false;
  /**
   * True when no article was known in onCreate, so the go_detail report is postponed until
   * showVideoPage runs.
   */
  private boolean pendingItemLoad = false;
  /**
   * Together with previousTaskIntent, read only when stayTaskType is 0; exitDetail uses the pair
   * to bring back the task that opened this page.
   */
  protected int previousTaskId = -1;
  protected String previousTaskIntent = null;
  /**
   * Lets onResume skip the splash ad on the first resume, which comes right after onCreate; every
   * later resume starts it.
   */
  private boolean firstResume = true;
  protected boolean isJumpComment = false;
  protected boolean showWriteCommentDialog = false;
  /**
   * Defaults to 1; only the value 0, from the "stay_tt" extra, makes exitDetail try to return to
   * the previous task.
   */
  protected int stayTaskType = 1;
  public Article getArticle() {
    return this.article;
  }

  /**
   * Opens the page in single-id mode, using the intent built by buildIntent.
   */
  public static void startDetail(Context context, long groupId, long itemId, int aggrType, String detailSource, boolean jumpToComment)
  {
    context.startActivity(buildIntent(context, groupId, itemId, aggrType, detailSource, jumpToComment));
  }

  /**
   * Sets "view_single_id" so that parseArguments reads group, item and aggregation ids straight
   * from extras and does not read a feed list state.
   */
  public static Intent buildIntent(Context context, long groupId, long itemId, int aggrType, String detailSource, boolean jumpToComment) {
    Intent intent = new Intent(context, NewDetailActivity.class);
    intent.putExtra("view_single_id", true);
    intent.putExtra("group_id", groupId);
    intent.putExtra("item_id", itemId);
    intent.putExtra("aggr_type", aggrType);
    intent.putExtra("detail_source", detailSource);
    intent.putExtra("is_jump_comment", jumpToComment);
    if (!(context instanceof Activity))
    {
      // The platform requires it when starting an activity from a non-Activity context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // prepareWindow runs before super.onCreate, so any window settings it applies are in place
    // before the base class sets up the activity.
    prepareWindow();
    super.onCreate(savedInstanceState);
    setWindowStyle(10);
    this.appData = AppData.getInstance();
    this.spipeData = SpipeData.getInstance();
    // A false result means neither the extras nor the caches yield a usable item; the activity
    // finishes without reporting anything.
    if (!parseArguments()) {
      finish();
    } else {
      reportEnter();
      // go_detail is reported now only if the article is already known; otherwise pendingItemLoad
      // defers the report to showVideoPage.
      if (this.article != null) {
        reportGoDetail(new ItemIdInfo(this.groupId, this.itemId, this.aggrType), this.adId);
      }
      else
      {
        this.pendingItemLoad = true;
      }

      if (isNotificationEntry()) {
        EventTracker.onEvent(this, "app_start", "click_news_notify");
        MediaAppData.sLaunchFlag = true;
        // Reports cold-boot time for a push launch at most once per process, because
        // StartupTimer.reported is set afterwards whatever happened. The sample must exist and
        // take at most 30000 ms; for example, a sample of 4200 is reported, while one of 31000 is
        // dropped.
        SparseArrayCompat<StartupTimer.StartupSample> localObject = StartupTimer.getSamples(10000);
        if ((!StartupTimer.reported) && 
          (localObject != null) && (localObject.size() > 0)) {
          StartupTimer.StartupSample sample = localObject.get(10000);
          if ((sample != null) && 
            (sample.duration <= 30000L)) {
            MonitorReporter.reportVideoMetric("app_cold_boot", 
              "push_launch", sample.duration);
          }

        }

        StartupTimer.reported = true;
      }

      // A known video article skips the article layout entirely. When the page is opened from an
      // avatar and transitions are supported, the enter transition is postponed and transType is
      // set to 4 before the video view is installed.
      if ((this.article != null) && (isVideoDetail())) {
        if ((ActivityUtils.isSupportTransition()) && (AvatarOpener.isOpeningFromAvatar(this)))
        {
          this.transType = 4;
          supportPostponeEnterTransition();
        }
        showVideoPage();
      } else {
        setContentView(R.layout.new_detail_activity);
        initViews();
        initPresenter();
        // Before any load, the like icon mirrors the cached article's repin state.
        if (this.article != null) {
          setLikeIconSelected(this.article.mUserRepin);
        }
        else
        {
          // Without an article, the more button and the tool bar stay hidden until showContent
          // makes them visible; a video detail also hides the title bar.
          setMoreVisible(false);
          setToolBarVisible(false);

          if (isVideoDetail())
          {
            setTitleBarVisible(false);
          }
        }

        if (this.titleBar != null) {
          this.titleBar.setDetailBarContentGoneAndChangeHeight(UIUtils.getStatusBarHeight(this));
        }

        if ((this.article != null) && (isVideoDetail())) {
          showContent(true);
        } else if ((isWebArticle()) && (!isVideoDetail()) && 
          (!StringUtils.isEmpty(this.article.mArticleUrl))) {
          if (LoginHelper.isLoggedIn()) {
            showContent(true);
          } else {
            ensurePresenter();
            showLoadError();
          }
        } else {
          // Shows the loading view and starts a local load. In single-id mode a placeholder
          // Article built from the ids is passed, with null as the existing article. In list mode
          // the cached article is passed in both places, and parseArguments has already ensured it
          // is non-null.
          this.loadingView.showLoading();
          ensurePresenter();
          if (this.viewSingleId) {
            String itemKey = Article.buildKey(this.groupId, this.itemId);
            Article localArticle = new Article(this.groupId, this.itemId, this.aggrType);

            this.dataLoader.loadLocalDetail(itemKey, null, localArticle);
          } else {
            this.dataLoader.loadLocalDetail(this.article.getItemKey(), this.article, this.article);
          }
        }
      }
    }
  }

  /**
   * Builds the loader only once, so category and adId are captured at that moment; later changes
   * to those fields do not reach an existing loader.
   */
  private void ensurePresenter() {
    if (this.dataLoader == null)
      this.dataLoader = new DetailDataLoader(
        this.category, "", null, this.adId, this.detailDataListener, this.messageCallback, 0);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Restores the player view that hideVideoView may have hidden, then forwards the resume to the
    // video controller if there is one.
    UIUtils.setVisibility(getVideoView(), View.VISIBLE);
    if (this.videoPage != null) {
      IXGVideoController videoController = this.videoPage.getVideoController();
      if (videoController != null) {
        videoController.onActivityResume();
      }

    }

    if (this.firstResume)
      this.firstResume = false;
    else
      SplashAdActivity.start(this, false);
  }

  @Override
  protected void onPause()
  {
    // Forwards the pause to the video controller, so playback follows the activity lifecycle in
    // the same way as onResume.
    super.onPause();
    if (this.videoPage != null) {
      IXGVideoController videoController = this.videoPage.getVideoController();
      if (videoController != null) {
        videoController.onActivityPause();
      }

    }

  }

  @Override
  protected void onDestroy()
  {
    // The helper runs before super.onDestroy, and the title bar is reset after it; the title bar
    // exists only when the article layout was inflated.
    ActivityHelper.onActivityDestroy(this);
    super.onDestroy();
    if (this.titleBar != null)
      this.titleBar.reset();
  }

  /**
   * Runs only on the article-layout path. The ActionDispatcher created here is the one
   * toggleFavorite later uses to send favorite actions.
   */
  private void initPresenter()
  {
    this.actionDispatcher = new ActionDispatcher(this);
    this.commentPresenter = new CommentInputPresenter(this, ItemType.ARTICLE, this.messageCallback, this.actionDispatcher, "detail");

    this.commentPresenter.showCommentDialog();
  }

  private void initViews() {
    this.rootView = findViewById(R.id.root);
    this.rootView.setBackgroundResource(ColorUtils.getThemeColor(R.color.detail_activity_bg_color, false));

    this.titleBar = ((DetailTitleBar)findViewById(R.id.title_bar));
    // The title bar's height is set to the material title bar dimension in pixels.
    UIUtils.setLayoutParams(this.titleBar, -3, getResources().getDimensionPixelOffset(R.dimen.material_title_bar_height));

    this.titleBar.setOnChildViewClickCallback(this);
    this.toolBar = ((DetailToolBar)findViewById(R.id.tool_bar));
    this.toolBar.setOnChildViewClickCallback(this);
    this.deleteView = ((DeleteView)findViewById(R.id.delete_layout));
    this.deleteView.setVisibility(View.GONE);

    this.loadingView = ((CommonLoadingView)findViewById(R.id.detail_error_view));
    this.loadingView.setOnRetryClickListener(new ToolbarClickListener(this));

    addBackListener(new GestureBackListener(this));

    this.progressBar = ((ProgressBar)findViewById(R.id.ss_htmlprogessbar));

    // The 4dp elevation lifts the progress bar above the page content, so the loading progress
    // stays visible.
    ViewCompat.setElevation(this.progressBar, UIUtils.dipToPx(this, 4.0F));
  }

  /**
   * Fills the item fields from extras in one of two modes. In single-id mode the ids come from
   * extras; otherwise a feed list type and a cache supply the article. It returns false when the
   * mode's required data is missing, and onCreate then finishes the activity.
   */
  boolean parseArguments()
  {
    boolean bool = false;
    Bundle localBundle = getIntent().getExtras();
    if (localBundle == null)
      return false;
    Object localObject1;
    Object localObject2;
    Object localObject3;
    // For launches directly from a notification, the click is tracked. If the data URI carries a
    // "gd_label", an app_start event is logged with the URI's group id, where a non-positive id is
    // sent as 0.
    if (localBundle.getBoolean("direct_from_notification", false))
    {
      NotificationClickHelper.trackClick(this, getIntent());

      localObject1 = getIntent().getData();
      localObject2 = UriParamUtils.getStringQueryParamDefault((Uri)localObject1, "gd_label");
      if (!TextUtils.isEmpty((CharSequence)localObject2)) {
        localObject3 = UriParamUtils.getStringQueryParamDefault((Uri)localObject1, "gd_ext_json");
        long pushGroupId = UriParamUtils.getLongQueryParamDefault((Uri)localObject1, "groupid");
        EventTracker.onEvent(this, "app_start", (String)localObject2, pushGroupId <= 0L ? 0L : pushGroupId, 0L, EventParamsBuilder.build((String)localObject3));

        MediaAppData.sLaunchFlag = true;
      }
    }

    this.noHwAcceleration = localBundle.getBoolean("bundle_no_hw_acceleration", false);

    this.fromNotification = localBundle.getBoolean("from_notification", false);
    // Logs the time since the ad activity was created, measured on the elapsedRealtime clock and
    // only when the stored stamp is positive; for example, a stamp of 1000 read at 1450 logs 450.
    if (this.fromNotification) {
      long l1 = localBundle.getLong("adsappactivity_create_time", -1L);
      if (l1 > 0L) {
        l1 = SystemClock.elapsedRealtime() - l1;
        if (Logger.debug()) {
          Logger.d(TAG, "AdsAppActivity caust time: " + l1);
        }
        localObject2 = new JSONObject();
        try {
          ((JSONObject)localObject2).put("time", l1); } catch (JSONException e) {
        }
        AppLogger2.onEvent("video_push_ads_caust_time_ly", (JSONObject)localObject2);
      }

    }

    this.extJson = localBundle.getString("gd_ext_json");
    this.category = localBundle.getString("category");
    this.enterFrom = localBundle.getString("enter_from");

    boolean bool2 = localBundle.getBoolean("view_comments", false);
    // A request to view comments counts only when interactive features are enabled, and it is used
    // only in list mode, further below.
    bool2 = (bool2) && (this.appData.isInteractiveEnabled());
    this.isJumpComment = localBundle.getBoolean("is_jump_comment", false);
    this.showWriteCommentDialog = localBundle.getBoolean("show_write_comment_dialog", false);
    this.historyClickSource = localBundle.getString("history_click_source", "");
    // An explicit "detail_source" extra always wins; the notification default applies only when
    // that key is absent.
    if (localBundle.containsKey("detail_source")) {
      this.detailSource = localBundle.getString("detail_source");
    } else if (this.fromNotification) {
      this.detailSource = "click_apn";
    }

    if (localBundle.containsKey("stay_tt")) {
      this.stayTaskType = localBundle.getInt("stay_tt");
      if (this.stayTaskType == 0) {
        this.previousTaskId = localBundle.getInt("previous_task_id");
        this.previousTaskIntent = localBundle.getString("previous_task_intent");
      }

    }

    this.isUgcStyle = localBundle.getBoolean("is_ugc_style");
    this.viewSingleId = localBundle.getBoolean("view_single_id", false);
    this.deletedTip = getString(R.string.info_article_deleted);

    if (this.viewSingleId) {
      this.groupId = localBundle.getLong("group_id", 0L);
      this.itemId = localBundle.getLong("item_id", 0L);
      this.aggrType = localBundle.getInt("aggr_type", 0);
      this.flags = localBundle.getLong("flags", 0L);
      // Starting from 0, groupFlags receives only the bits tested below, and articleType takes the
      // lowest bit of flags. For example, flags 0x10041 give groupFlags 0x20040 and articleType 1.
      // When flags is 0, both values come from their own extras.
      if (this.flags != 0L) {
        // translate the item flags into group flags
        if ((this.flags & 0x10000) > 0L)
          this.groupFlags |= 131072;
        if ((this.flags & 64L) > 0L)
          this.groupFlags |= 64;
        if ((this.flags & 262144L) > 0L)
          this.groupFlags |= 262144;
        this.articleType = ((int)(this.flags & 1L));
      } else {
        this.groupFlags = localBundle.getInt("group_flags", 0);
        this.articleType = localBundle.getInt("article_type", -1);
      }

      // A non-positive group id cannot identify the item, so single-id mode fails here.
      if (this.groupId <= 0L) {
        return false;
      }
      this.fromGid = localBundle.getLong("from_gid", 0L);
      this.adId = localBundle.getLong("ad_id", 0L);
      if (this.adId > 0L) {
        this.articleUrl = localBundle.getString("article_url");
        this.downloadAppExtra = localBundle.getString("bundle_download_app_extra");
      }

      String itemKey = Article.buildKey(this.groupId, this.itemId);
      // The feed cache is consulted only for a positive item id. A cached article found there
      // replaces the flags and article type derived from the intent.
      if (this.itemId > 0L) {
        this.article = FeedCacheManager.getInstance().getArticle(itemKey);
        if (this.article != null) {
          this.groupFlags = this.article.mGroupFlags;
          this.articleType = this.article.mArticleType;
        }
      }

    }
    else
    {
      this.listType = localBundle.getInt("list_type", 0);
      // List mode accepts only list types 1, 3, 6, 7, 8, 10 and 11, and type 1 also needs a
      // non-empty category.
      if ((this.listType != 1) && (this.listType != 6) && (this.listType != 7) && (this.listType != 3) && (this.listType != 8) && (this.listType != 10) && (this.listType != 11))
      {
        return false;
      }if ((this.listType == 1) && (StringUtils.isEmpty(this.category)))
      {
        return false;
      }if (localBundle.getBoolean("is_feed_related_video", false))
      {
        CellRef localCellRef2 = this.appData.getCellRef();
        if ((localCellRef2 != null) && (localCellRef2.article != null)) {
          this.article = localCellRef2.article;
          this.adId = localCellRef2.adId;
          this.article.setSubscribed(localCellRef2.mIsPgcSubscribed);
          this.groupId = this.article.mGroupId;
          this.itemId = this.article.mItemId;
          this.aggrType = this.article.mAggrType;

          this.groupFlags = this.article.mGroupFlags;
          this.articleType = this.article.mArticleType;

          if (this.adId > 0L) {
            this.downloadAppExtra = localCellRef2.logExtra;
          }
          bool = true;
        }
        return bool;
      }

      // Reads the saved list state for this list type and category. The cell at the saved offset
      // must exist, be an article cell and carry an article; otherwise article stays null and the
      // check after this block returns false.
      localObject1 = FeedCacheManager.getInstance().loadState(this.listType, this.category);
      if (localObject1 == null) {
        return false;
      }
      localObject2 = ((FeedListState)localObject1).cellRefs;
      if ((localObject2 == null) || (((List<?>)localObject2).isEmpty())) {
        return false;
      }
      if ((((FeedListState)localObject1).offset >= 0) && (((FeedListState)localObject1).offset < ((List<?>)localObject2).size())) {
        localObject3 = (CellRef)((List<?>)localObject2).get(((FeedListState)localObject1).offset);

        if ((localObject3 != null) && (((CellRef)localObject3).isArticle()) && 
          (((CellRef)localObject3).article != null)) {
          this.adId = ((CellRef)localObject3).adId;
          this.article = ((CellRef)localObject3).article;
          if (this.article != null) this.article.setSubscribed(((CellRef)localObject3).mIsPgcSubscribed);
          this.groupId = this.article.mGroupId;
          this.itemId = this.article.mItemId;
          this.aggrType = this.article.mAggrType;

          this.groupFlags = this.article.mGroupFlags;
          this.articleType = this.article.mArticleType;

          if (this.adId > 0L) {
            this.downloadAppExtra = ((CellRef)localObject3).logExtra;
          }
        }
        if ((bool2) && (this.article != null)) {
          this.commentGroupId = this.article.mGroupId;
          if (this.article.mComment != null) {
            this.commentId = this.article.mComment.mId;
          }
        }

      }

      if (this.article == null) {
        return false;
      }
    }
    bool = true;
    return bool;
  }

  /**
   * Parses extJson into a JSON object and falls back to an empty object when the text is empty or
   * malformed, so every path shown returns a non-null object. from_gid is added only when it is
   * positive.
   */
  private JSONObject buildExtraJson() {
    JSONObject localJSONObject = null;
    try {
      if (!StringUtils.isEmpty(this.extJson)) {
        try {
          localJSONObject = new JSONObject(this.extJson);
        }
        catch (Exception e) {
        }
      }
      if (localJSONObject == null) {
        localJSONObject = new JSONObject();
      }

      if (this.fromGid > 0L)
        localJSONObject.put("from_gid", this.fromGid);
    }
    catch (JSONException e) {
    }
    return localJSONObject;
  }

  /**
   * detailSource is used whenever it is non-empty. Otherwise the list type picks a label: for
   * example, listType 1 with category "news" gives "click_news", and listType 3 gives
   * "click_search". In single-id mode listType stays 0, so an empty detailSource is returned
   * unchanged.
   */
  private String resolveEnterFrom() {
    Object localObject = this.detailSource;

    if (StringUtils.isEmpty((String)localObject)) {
      if (this.listType == 1) {
        if (!StringUtils.isEmpty(this.category))
          localObject = "click_" + this.category;
      }
      else if (this.listType == 3) {
        localObject = "click_search";
      } else if (this.listType == 6) {
        localObject = "click_video_history";
      } else if (this.listType == 7) {
        localObject = "click_video_like";
      } else if (this.listType == 8) {
        localObject = "click_pgc";
      } else if (this.listType == 10) {
        localObject = "click_homepage";
      } else if (this.listType == 11) {
        localObject = "click_my_video";
      }
    }

    return (String)localObject;
  }
  /**
   * Fallback for the more and share buttons when no visible detail view can handle them; it needs
   * a known article.
   */
  private void showActionDialog() { if (this.article != null) {
      ArticleActionInfo localArticleActionInfo = new ArticleActionInfo(this.article, this.adId);

      new VideoActionHelper(this).show(localArticleActionInfo, VideoActionDialog.DisplayMode.ARTICLE, null);
    }
  }

  /**
   * The video flag is recomputed on each call, because the article and the flags can change after
   * a load.
   */
  private boolean isVideoDetail() {
    updateVideoFlag();
    return this.isVideoArticle;
  }

  /**
   * isVideoCell and isAnswer each test one groupFlags bit and also require articleType 0, so an
   * unknown type of -1 makes both false.
   */
  boolean isVideoCell() {
    return (this.groupFlags & 0x20000) > 0 && this.articleType == 0;
  }
  
  public boolean isAnswer() {
    return (this.groupFlags & 0x40000) > 0 && this.articleType == 0;
  }
  
  private void markArticleDeleted(Article paramArticle) {
    if (paramArticle == null)
      return;
    UpdateItemManager.getInstance(this).markDeleted(paramArticle.mGroupId);
  }

  /**
   * An item counts as video if either groupFlags or the raw flags carry the video flag. In
   * single-id mode the result is cleared only by a known article with invalid video info, so a
   * missing article keeps it true. In list mode the article must exist and have valid video info.
   */
  private void updateVideoFlag() {
    this.isVideoArticle = ((CellRefUtils.hasVideoGroupFlag(this.groupFlags)) || (CellRefUtils.hasVideoGroupFlag(this.flags)));
    if (this.isVideoArticle)
      if (this.viewSingleId) {
        if ((this.article != null) && (!this.article.isVideoInfoValid()))
          this.isVideoArticle = false;
      }
      else if ((this.article == null) || (!this.article.isVideoInfoValid()))
        this.isVideoArticle = false;
  }

  /**
   * Starts a full detail load with the same key and placeholder logic as the local load in
   * onCreate. In list mode with no article it returns before showing the loading view.
   */
  public void loadDetail()
  {
    Article localArticle = this.article;
    if ((!this.viewSingleId) && (localArticle == null)) {
      return;
    }
    this.loadingView.showLoading();
    Object localObject1;
    Object localObject2;
    if (localArticle != null) {
      localObject1 = localArticle.getItemKey();

      localObject2 = localArticle;
    } else {
      localObject1 = Article.buildKey(this.groupId, this.itemId);

      localObject2 = new Article(this.groupId, this.itemId, this.aggrType);
    }
    ensurePresenter();
    this.dataLoader.loadDetail((String)localObject1, localArticle, (Article)localObject2);
  }

  /**
   * Hides both bars, removes the current fragment and clears detailView, so back handling goes to
   * exitDetail and all forwarded calls fall back. The removal allows state loss, so it can also
   * run after the state has been saved.
   */
  public void onArticleDeleted(Article paramArticle) {
    this.articleDeleted = true;
    this.deleteView.setVisibility(View.VISIBLE);
    setTitleBarVisible(false);
    setToolBarVisible(false);
    Fragment localFragment = getSupportFragmentManager().findFragmentById(R.id.frame);
    if (localFragment != null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.remove(localFragment);
      transaction.commitAllowingStateLoss();
    }
    this.detailView = null;
    applyDeletedFlags(paramArticle);
    markArticleDeleted(paramArticle);
  }

  /**
   * Rewrites the given article in place, replacing its title with the deleted-item message and
   * clearing its abstract and comment count.
   */
  private void applyDeletedFlags(Article paramArticle) {
    if (paramArticle != null) {
      paramArticle.mDeleted = true;
      paramArticle.mTitle = this.deletedTip;
      paramArticle.mAbstract = "";
      paramArticle.mCommentCount = 0;
    }
  }

  public ArticleDetailExtra getDetailExtra() {
    return this.detailExtra;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Focus changes are passed on only while the fragment is visible.
    if ((this.detailView != null) && (this.detailView.isVisible()))
      this.detailView.onWindowFocusChanged(hasFocus);
  }

  @Override
  public void onBackPressed() {
    // The fragment handles back while the article is live, and receives stayTaskType so it can
    // decide how to exit.
    if ((this.detailView != null) && (!this.articleDeleted))
      this.detailView.onBackPressed(this.stayTaskType);
    else
      exitDetail("page_close_key");
  }

  void reportBackEvent(String backType) {
    // enter_from is built from resolveEnterFrom, so it follows detailSource or the list-type
    // mapping.
    AppLogger2.onEvent("detail_back", 
      EventParamsBuilder.build("category_name", this.category, "back_type", backType, "enter_from", CategoryUtils.getEnterFrom(resolveEnterFrom()), "group_id", String.valueOf(this.groupId)));
  }

  /**
   * In single-id mode, i is 1 when stay_tt was 0, which asks to return to the previous task. A
   * task root that is not returning to a previous task relaunches the app through its launch
   * intent. Otherwise it tries the previous task and, if that does not happen, just finishes. List
   * mode sets RESULT_OK for its caller and finishes.
   */
  public void exitDetail(String backType)
  {
    reportBackEvent(backType);
    int i;
    if (this.viewSingleId) {
      // stay_tt == 0: go back to the task that opened this page
      if (this.stayTaskType == 0) {
        i = 1;
      }
      else {
        i = 0;
      }

      Intent localIntent = (isTaskRoot()) && (i == 0) ? AppInstallUtils.getLaunchIntent(this, getPackageName()) : null;
      if (localIntent != null) {
        finish();
        StartupTimer.getSamples(10000);
        localIntent.putExtra("quick_launch", true);
        // app_launch_type carries detailSource only for notification entries and is empty
        // otherwise.
        localIntent.putExtra("app_launch_type", isNotificationEntry() ? this.detailSource : "");
        startActivity(localIntent);
      }
      else
      {
        int startedPreviousTask = 0;
        if ((i != 0) && 
          (this.previousTaskId > 0) && 
          (!StringUtils.isEmpty(this.previousTaskIntent)))
          try {
            ActivityManager activityManager = (ActivityManager)getSystemService("activity");
            // Fetches at most two recent tasks. Index 1, the task just behind this one, is used
            // only if its id equals the saved previousTaskId.
            List localList = activityManager.getRecentTasks(2, 2);
            ActivityManager.RecentTaskInfo recentTask = (localList != null) && (localList.size() > 1) ? (ActivityManager.RecentTaskInfo)localList.get(1) : null;
            if ((recentTask != null) && (recentTask.id == this.previousTaskId)) {
              // The saved intent string is parsed, its selector and URI grant flags are cleared,
              // and it is launched only if it resolves to the same component as that task's base
              // intent. Any exception leaves startedPreviousTask at 0, so the activity simply
              // finishes.
              Intent taskIntent = Intent.parseUri(this.previousTaskIntent, 1);
              taskIntent.setSelector(null);
              taskIntent.setFlags(taskIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
              ComponentName baseComponent = recentTask.baseIntent != null ? recentTask.baseIntent.getComponent() : null;
              ComponentName targetComponent = taskIntent.resolveActivity(getPackageManager());
              if ((baseComponent != null) && (baseComponent.equals(targetComponent))) {
                taskIntent.setComponent(targetComponent);
                finish();
                startActivity(taskIntent);
                startedPreviousTask = 1;
              }
            }
          }
          catch (Exception e)
          {
          }
        if (startedPreviousTask == 0)
          finish();
      }
    }
    else {
      setResult(Activity.RESULT_OK, new Intent());
      finish();
    }
  }

  /**
   * This and the following DetailView getters delegate to a visible detail view and otherwise
   * return neutral defaults: 0, 0L or false, and for setVideoListener nothing at all.
   */
  @Override
  public int getReadPct()
  {
    if ((this.detailView != null) && (this.detailView.isVisible())) {
      return this.detailView.getReadPct();
    }
    return 0;
  }

  @Override
  public long getStayTime() {
    if ((this.detailView != null) && (this.detailView.isVisible())) {
      return this.detailView.getStayTime();
    }
    return 0L;
  }

  @Override
  public int getFloatDialogHeight() {
    if ((this.detailView != null) && (this.detailView.isVisible())) {
      return this.detailView.getFloatDialogHeight();
    }
    return 0;
  }

  @Override
  public boolean isArticleEligible(Article paramArticle) {
    if ((this.detailView != null) && (this.detailView.isVisible())) {
      return this.detailView.isArticleEligible(paramArticle);
    }
    return false;
  }

  @Override
  public boolean canRecordProgress(Article article, int groupFlags, long adRitId)
  {
    if ((this.detailView != null) && (this.detailView.isVisible())) {
      return this.detailView.canRecordProgress(article, groupFlags, adRitId);
    }
    return false;
  }

  @Override
  public void setVideoListener(VideoListener paramListener) {
    if ((this.detailView != null) && (this.detailView.isVisible()))
      this.detailView.setVideoListener(paramListener);
  }

  @Override
  public String getCategoryName()
  {
    // Unlike its neighbours, this getter checks only that detailView is non-null, not that it is
    // visible.
    return this.detailView != null ? this.detailView.getCategoryName() : "";
  }

  @Override
  public SpipeItem getCurrentItem()
  {
    if ((this.detailView != null) && (this.detailView.isVisible())) {
      return this.detailView.getCurrentItem();
    }
    // Without a visible fragment, the activity's own article serves as the current item, and it
    // may be null.
    return this.article;
  }

  @Override
  public long getCurrentAdId()
  {
    if ((this.detailView != null) && (this.detailView.isVisible())) {
      return this.detailView.getCurrentAdId();
    }
    return 0L;
  }

  @Override
  public void onCommentSubmitted(CommentItem paramCommentItem)
  {
    // Submitted comments and updates reach the fragment only while it is visible; otherwise they
    // are not forwarded.
    if ((this.detailView != null) && (this.detailView.isVisible()))
      this.detailView.onCommentSubmitted(paramCommentItem);
  }

  @Override
  public void onUpdateSubmitted(CommentAction paramCommentAction)
  {
    if ((this.detailView != null) && (this.detailView.isVisible()))
      this.detailView.onUpdateSubmitted(paramCommentAction);
  }

  /**
   * Builds the video page once and makes its view the whole content, with its own back listener.
   * Each call marks the intent with display mode 1 before passing the intent and the article to
   * the page, then sends any go_detail report that onCreate postponed.
   */
  private void showVideoPage()
  {
    if (this.videoPage == null) {
      this.videoPage = new VideoDetailPage(this);
      this.videoPage.addLifecycleCallbacks((LifecycleCallbacks)resolve(new ActionCallbackAdapter(this)));
      View videoView = this.videoPage.getVideoView();
      videoView.setBackgroundResource(ColorUtils.getThemeColor(R.color.material_default_window_bg));
      setContentView(videoView);
      addBackListener(new ConsumeBackListener(this));
    }

    Intent localIntent = getIntent();
    if (localIntent != null) {
      localIntent.putExtra("detail_page_display_mode", 1);
    }

    this.videoPage.handleResultIntent(Pair.create(localIntent, this.article));

    if (this.pendingItemLoad) {
      this.pendingItemLoad = false;
      reportGoDetail(new ItemIdInfo(this.groupId, this.itemId, this.aggrType), this.adId);
    }
  }

  void showContent(boolean success) {
    // Returns early once the activity is finishing or destroyed, so no views change and no
    // fragment transaction is started.
    if ((isFinishing()) || (isActivityDestroyed())) {
      return;
    }
    // A failed load still shows content if detailExtra has a non-empty source; otherwise, or when
    // detailExtra is null, the error view is shown.
    if (!success) {
      boolean bool = true;
      if (this.detailExtra != null) {
        bool = TextUtils.isEmpty(this.detailExtra.source);
      }
      if (bool) {
        showLoadError();
        return;
      }
    }
    if (this.loadingView != null) {
      this.loadingView.hide();
    }
    setMoreVisible(true);
    setToolBarVisible(true);
    Intent localIntent = getIntent();
    // Writes the current ids and ad extras back into the intent, because a newly created fragment
    // receives the intent extras as its arguments.
    if (localIntent != null) {
      localIntent.putExtra("ad_id", this.adId);

      localIntent.putExtra("bundle_download_app_extra", this.downloadAppExtra);
      localIntent.putExtra("group_id", this.groupId);
      localIntent.putExtra("item_id", this.itemId);
    }
    if (isVideoDetail()) {
      setTitleBarVisible(false);
      showVideoPage();
    } else {
      if (this.titleBar != null) {
        this.titleBar.restoreContentLayout(UIUtils.getStatusBarHeight(this));
      }
      Fragment localObject = getSupportFragmentManager().findFragmentById(R.id.frame);

      // An existing ExtendedDetailView in the frame is kept; otherwise a new ArticleDetailFragment
      // is created and the title bar is shown. The replace is committed in both cases.
      if ((localObject == null) || (!(localObject instanceof ExtendedDetailView))) {
        setTitleBarVisible(true);
        localObject = new ArticleDetailFragment();
        if (localIntent != null) {
          localObject.setArguments(localIntent.getExtras());
        }
      }
      this.detailView = ((ExtendedDetailView)localObject);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

      transaction.replace(R.id.frame, localObject);
      transaction.commitAllowingStateLoss();
    }
  }

  public DetailTitleBar getTitleBar()
  {
    return this.titleBar;
  }

  /**
   * These four tool bar setters do not check toolBar for null, so they may be called only after
   * initViews has run on the article-layout path.
   */
  public void setCommentCount(int count)
  {
    this.toolBar.setCommentCount(count);
  }

  public void setDisableEmoticon(boolean disabled) {
    this.toolBar.setDisableEmoticon(disabled);
  }

  public void setWriteCommentEnabled(boolean enabled)
  {
    this.toolBar.setWriteCommentEnabled(enabled);
  }

  public void setLikeIconSelected(boolean selected) {
    this.toolBar.setLikeIconSelected(selected);
  }

  public void setMoreVisible(boolean visible) {
    if (this.titleBar != null)
      this.titleBar.setMoreBtnVisibility(visible);
  }

  private boolean isWebArticle()
  {
    // True only for a non-null article of web type.
    return (this.article != null) && (this.article.isWebType());
  }

  public void setTitleBarVisible(boolean visible) {
    UIUtils.setVisibility(this.titleBar, visible ? View.VISIBLE : View.GONE);
  }

  public void setToolBarVisible(boolean visible) {
    UIUtils.setVisibility(this.toolBar, visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Acts only when the article layout exists, since loadingView is set in initViews. It shows the
   * title bar with the more button hidden so the user can still leave the page.
   */
  public void showLoadError() {
    if (this.loadingView != null) {
      setTitleBarVisible(true);
      if (this.titleBar != null)
        this.titleBar.restoreContentLayout(UIUtils.getStatusBarHeight(this));
      setMoreVisible(false);
      this.loadingView.showNoData();
    }
  }

  private void reportEnter()
  {
    reportDetail("enter");
  }

  /**
   * Starts from buildExtraJson, adds has_zz_comment 0 and the article's hashtag info, then sends
   * the data as a go_detail item event.
   */
  private void reportGoDetail(ItemIdInfo paramItemIdInfo, long paramLong) {
    JSONObject localJSONObject = buildExtraJson();
    if (localJSONObject != null)
      try {
        localJSONObject.put("has_zz_comment", 0);
          
        HashTag.addHashTagInfo(article, localJSONObject);
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
    reportItemEvent("go_detail", paramItemIdInfo, paramLong, localJSONObject);
  }

  /**
   * Adds item_id, aggr_type and the history click source without overwriting existing keys. Every
   * event except go_detail goes to EventTracker. go_detail is sent to AppLogger2 instead, on a
   * merged copy that also carries enter_from, category_name, group_id and log data. For go_detail,
   * paramItemIdInfo must be non-null.
   */
  private void reportItemEvent(String paramString, ItemIdInfo paramItemIdInfo, long paramLong, JSONObject paramJSONObject) {
    String resolvedEnterFrom = resolveEnterFrom();
    if (StringUtils.isEmpty(paramString))
      return;
    long l = paramItemIdInfo != null ? paramItemIdInfo.mItemId : 0L;
    int i = paramItemIdInfo != null ? paramItemIdInfo.mAggrType : 0;
    String clickSource = this.historyClickSource;
    try {
      if (paramJSONObject == null) {
        paramJSONObject = new JSONObject();
      }

      if (!paramJSONObject.has("item_id")) {
        paramJSONObject.put("item_id", l);
      }

      if (!paramJSONObject.has("aggr_type")) {
        paramJSONObject.put("aggr_type", i);
      }

      if ((!StringUtils.isEmpty(clickSource)) && (!paramJSONObject.has("source"))) {
        paramJSONObject.put("source", clickSource);
      }

    }
    catch (Exception e)
    {
    }

    if (!StringUtils.equal("go_detail", paramString)) {
      EventTracker.onEvent(this, paramString, resolvedEnterFrom, paramItemIdInfo != null ? paramItemIdInfo.mGroupId : 0L, paramLong, paramJSONObject);
    }

    if (StringUtils.equal("go_detail", paramString)) {
      JSONObject localJSONObject = new JSONObject();
      EventParamsBuilder.merge(localJSONObject, paramJSONObject);
      EventParamsBuilder.append(localJSONObject, new String[] { "enter_from", 
        CategoryUtils.getEnterFrom(resolvedEnterFrom), "category_name", CategoryUtils.getCategoryName(resolvedEnterFrom), "group_id", 
        String.valueOf(paramItemIdInfo.mGroupId), "article_type", "video" });
      if (this.article != null) {
        EventParamsBuilder.append(localJSONObject, "log_pb", this.article.mLogPassBack);
        if (this.article.mPgcUser != null) {
          EventParamsBuilder.append(localJSONObject, new String[] { "author_id", 
            String.valueOf(this.article.mPgcUser.userId) });
        }
      }
      AppLogger2.onEvent("go_detail", localJSONObject);
    }
  }

  /**
   * Logs a "detail" event with the given label, with no item data attached.
   */
  public void reportDetail(String paramString)
  {
    EventTracker.onEvent(this, "detail", paramString);
  }

  /**
   * Sends nothing unless the item has a positive group id. The event goes under "detail", with the
   * item id and aggregation type attached.
   */
  protected void reportEventWithItem(String paramString, ItemIdInfo paramItemIdInfo) {
    if ((paramItemIdInfo != null) && (paramItemIdInfo.mGroupId > 0L)) {
      JSONObject localJSONObject = new JSONObject();
      try {
        localJSONObject.put("item_id", paramItemIdInfo.mItemId);
        localJSONObject.put("aggr_type", paramItemIdInfo.mAggrType);
      } catch (JSONException e) {
      }
      EventTracker.onEvent(this, "detail", paramString, paramItemIdInfo.mGroupId, 0L, localJSONObject);
    }
  }

  @Override
  public void handleMsg(Message msg)
  {
  }

  /**
   * The four web callbacks reach detailView only when it implements WebJsCallback; unlike the tool
   * bar calls, they do not check visibility.
   */
  @Override
  public void reportTrack(String paramString1, String paramString2, long paramLong, int paramInt)
  {
    if ((this.detailView != null) && ((this.detailView instanceof WebJsCallback)))
      ((WebJsCallback)this.detailView).reportTrack(paramString1, paramString2, paramLong, paramInt);
  }

  @Override
  public void reportEvent(String paramString1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, String paramString2)
  {
    if ((this.detailView != null) && ((this.detailView instanceof WebJsCallback)))
      ((WebJsCallback)this.detailView).reportEvent(paramString1, paramInt1, paramInt2, paramInt3, paramInt4, paramString2);
  }

  @Override
  public void reportAction(String paramString1, int paramInt1, int paramInt2, String paramString2)
  {
    if ((this.detailView != null) && ((this.detailView instanceof WebJsCallback)))
      ((WebJsCallback)this.detailView).reportAction(paramString1, paramInt1, paramInt2, paramString2);
  }

  @Override
  public void bindWebView(WebView webView)
  {
    if ((this.detailView != null) && ((this.detailView instanceof WebJsCallback)))
      ((WebJsCallback)this.detailView).bindWebView(webView);
  }

  @Override
  public void onBackClicked()
  {
    // Same rule as onBackPressed, but the close is logged as a button press instead of the back
    // key.
    if ((this.detailView != null) && (!this.articleDeleted)) {
      this.detailView.onBackClicked();
    }
    else
      exitDetail("page_close_button");
  }

  @Override
  public void onMoreClicked()
  {
    // A visible fragment handles "more"; otherwise the activity shows its own action dialog for
    // the article.
    if ((this.detailView != null) && (this.detailView.isVisible()))
      this.detailView.onMoreClicked();
    else
      showActionDialog();
  }

  @Override
  public void onCloseWebpageClicked()
  {
    if ((this.detailView != null) && (this.detailView.isVisible()))
      this.detailView.onCloseWebpageClicked();
  }

  @Override
  public void onAddressEditClicked(View view)
  {
    // The instanceof test also excludes a null detailView; the address dialog exists only on
    // ArticleDetailFragment.
    if (((this.detailView instanceof ArticleDetailFragment)) && (this.detailView.isVisible()))
      ((ArticleDetailFragment)this.detailView).showAddressEditDialog(view);
  }

  @Override
  public void onAvatarClicked()
  {
    if ((this.detailView != null) && (this.detailView.isVisible()))
      this.detailView.onAvatarClicked();
  }

  @Override
  public void onWriteCommentClick() {
    if ((this.detailView != null) && (this.detailView.isVisible())) {
      // With no visible fragment, comment input cannot open, so a network-unavailable toast is
      // shown.
      this.detailView.openCommentInput(false);
    }
    else
      ToastUtils.showToast(this, R.string.network_unavailable);
  }

  @Override
  public void onCollectClick()
  {
    if ((this.detailView != null) && (this.detailView.isVisible()))
      this.detailView.onFavoriteClicked();
    else if (this.article != null) {
      // The event name is chosen from the repin state before toggleFavorite flips it. For example,
      // an item not yet favorited logs "favorite_button".
      reportEventWithItem(this.article.mUserRepin ? "unfavorite_button" : "favorite_button", this.article);

      toggleFavorite();
    }
  }

  /**
   * Flips the repin state and changes the count by one, never letting it go below 0; for example,
   * a count of 0 that is un-favorited becomes -1 and is reset to 0. i selects the action sent for
   * the new state, and the action goes through actionDispatcher with the current ad id.
   */
  public void toggleFavorite() {
    Article localArticle = this.article;
    if (localArticle == null) {
      return;
    }
    long l = this.adId;
    localArticle.mUserRepin = (!localArticle.mUserRepin);
    int i;
    if (localArticle.mUserRepin) {
      i = 4;
      localArticle.mRepinCount += 1;
      List localList = new ArrayList();
      localList.add(localArticle);
    } else {
      i = 5;
      localArticle.mRepinCount -= 1;

      if (localArticle.mRepinCount < 0) {
        localArticle.mRepinCount = 0;
      }
    }
    this.appData.setLastActiveTime(System.currentTimeMillis());
    List<Platform> localList = this.spipeData.getLoggedInPlatforms();

    if (localArticle.mUserRepin) {
      if ((this.appData.hasCurrentCityName()) && (!localList.isEmpty()))
        this.actionDispatcher.dispatchActionWithExtra(i, localArticle, null, l);
      else
        this.actionDispatcher.dispatchActionWithExtra(i, localArticle, null, l);
    }
    else this.actionDispatcher.dispatchActionWithExtra(i, localArticle, null, l);
  
  }

  @Override
  public void onCommentClick() {
    if ((this.detailView != null) && (this.detailView.isVisible())) {
      this.detailView.onViewCommentClicked();
    }
    else
      ToastUtils.showToast(this, R.string.network_unavailable);
  }

  @Override
  public void onEmoticonClick() {
    // Opens comment input with true, where the write-comment button passes false.
    if ((this.detailView != null) && (this.detailView.isVisible()))
      this.detailView.openCommentInput(true);
  }

  @Override
  public void onShareClick()
  {
    // The share click is logged with "click_" plus the category, whether or not a fragment then
    // handles it.
    JSONObject localJSONObject = EventParamsBuilder.create("position", "detail");
    EventTracker.onEvent(this, "share", "click_" + this.category, this.groupId, 0L, localJSONObject);

    if ((this.detailView != null) && (this.detailView.isVisible()))
      this.detailView.onShareClicked();
    else
      showActionDialog();
  }

  @Override
  public String getDetailPageType()
  {
    // Answer items, as detected by isAnswer, report "answer_detail"; all others report "detail".
    return isAnswer() ? "answer_detail" : "detail";
  }

  /**
   * Returns the player's layout view only while the controller reports the video as visible;
   * otherwise it returns null.
   */
  private View getVideoView() {
    View localObject = null;
    if (this.videoPage != null) {
      IXGVideoController videoController = this.videoPage.getVideoController();
      if (videoController != null) {
        if (videoController.isVideoVisible()) {
          IMediaLayout mediaLayout = videoController.getMediaLayout();
          if (mediaLayout != null) {
            localObject = mediaLayout.getLayoutView();
          }
        }
      }

    }

    return localObject;
  }

  private boolean isNotificationEntry() {
    // Any one of these three detailSource values marks a notification launch. That affects the
    // app_start event in onCreate and the launch type passed by exitDetail.
    return ("click_apn".equals(this.detailSource)) || 
      ("click_news_alert".equals(this.detailSource)) || 
      ("click_news_notify".equals(this.detailSource));
  }

  @Override
  public void hideVideoView()
  {
    // Hides the player view; onResume makes it visible again.
    UIUtils.setVisibility(getVideoView(), View.GONE);
  }

  @Override
  protected LifecycleDispatcher createPageHelper() {
    return new PageGroup();
  }

  /**
   * The progress value is set on every call. When the bar is not visible yet, it is faded in and
   * shown once. Any failure in that step is swallowed, so page loading goes on.
   */
  @Override
  public void setLoadProgress(int progress) {
    int checkVal = progress;
    if (this.progressBar != null) {
      this.progressBar.setProgress(checkVal);
      try {
        if (this.progressBar.getVisibility() != View.VISIBLE) {
          Animation animation = AnimationUtils.loadAnimation(this, 17432576);
          if (animation != null) {
            this.progressBar.startAnimation(animation);
            this.progressBar.setVisibility(View.VISIBLE);
          }
        }
      } catch (Throwable tr) {
      }
    }
  }

  @Override
  public void hideProgress() {
    // While finishing, the bar is left as it is. Otherwise a visible bar is animated out and set
    // to GONE, and any failure, including a missing bar, ends in the catch.
    if (this.isFinishing()) {
      return;
    }
    try {
      Animation animation = AnimationUtils.loadAnimation(this, 17432577);
      if (this.progressBar.getVisibility() == View.VISIBLE) {
        this.progressBar.startAnimation(animation);
        this.progressBar.setVisibility(View.GONE);
      }
    } catch (Throwable tr) {
    }

  }

  @Override
  public boolean isProgressShown() {
    return false;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // Orientation changes reach the video page's second controller only when that page and
    // controller exist.
    if ((newConfig != null) && (this.videoPage != null) && (this.videoPage.getVideoController2() != null))
      this.videoPage.getVideoController2().onOrientationChanged(newConfig.orientation);
  }
}
