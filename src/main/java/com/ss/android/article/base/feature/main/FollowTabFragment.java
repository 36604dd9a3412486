/*
 * Drives the follow tab. It builds or reuses one coordinator layout and loads the followed-user
 * list through ConcernApiThread. It then uses setTabState to switch between the user strip with a
 * nested TabFollowBottomFragment, the cold boot block and the no-data view. Network results arrive
 * in handleMsg through the MessageHandler. When logged out or on failure, the response saved under
 * "sp_follow_list" in "app_setting" is parsed instead, and a successful first page is written back
 * there. Visibility flows from onTabShown and onTabHidden through setUserVisibleState into the
 * nested fragment, while app bar scrolling drives updateVideoVisibility.
 */
package com.ss.android.article.base.feature.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.SpipeData;
import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.concern.FollowTabTopSearchView;
import com.ss.android.article.base.feature.concern.block.UgcListViewBlock;
import com.ss.android.article.base.feature.concern.feed.TabFollowBottomFragment;
import com.ss.android.article.base.feature.concern.strip.PgcUserStrip;
import com.ss.android.article.base.feature.concern.query.ConcernApiThread;
import com.ss.android.article.base.feature.concern.query.ConcernQueryObj;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.SSCoordinatorLayout;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.module.video.api.IXGVideoController;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Set;

/**
 * Follow tab. tabState decides what is shown: 1 is the followed-user strip with the embedded video
 * feed, 2 is the cold boot block, and 4 is the no-data view. -1 means nothing has been applied
 * yet, and 3 or any other value is stored without touching a view.
 */
public class FollowTabFragment extends BaseFragment implements MessageHandler.MessageCallback, LoginStateListener, UriSelectionHolder {
    AppBarLayout appBarLayout;
    /**
     * Kept across view recreation: onCreateView reuses it after detaching it from its old parent,
     * and AppBarOffsetListener posts its tasks to it.
     */
    SSCoordinatorLayout coordinatorLayout;
    /**
     * Created at most once by attachVideoFragment and reused afterwards; the UriSelectionHolder
     * methods delegate to it and return null or false while it is absent.
     */
    TabFollowBottomFragment videoFragment;
    private View videoFragmentView;
    private MessageHandler messageHandler;
    private SpipeData accountManager;
    private ConcernQueryObj followData;
    private NoDataView noDataView;
    private PgcUserStrip followGuideView;
    private CommonTitleBar titleBar;
    private TextView rightText;
    private UgcListViewBlock noConcernBlock;
    private ConcernApiThread followDataLoader;
    /**
     * Read from the "follow_category" argument; when true the tab is embedded as a category, so
     * the title bar and search view are hidden and margins are set differently.
     */
    private boolean followCategory;
    private boolean lastLoginState;
    /**
     * Set when a category show (state 2) arrives before the view exists, so onViewCreated loads at
     * once; attachVideoFragment clears it after re-selecting the feed.
     */
    private boolean pendingRefresh;
    /**
     * These three cached pixel sizes use zero to mean "not read yet", so they are fetched lazily
     * on first use.
     */
    private int topCategoryHeight;
    private int sectionItemHeight;
    private int statusBarHeight;
    private boolean statusBarTranslucent;
    private boolean searchEnabled;
    private FollowTabTopSearchView topSearchView;
    /**
     * Reset to -1 in every onCreateView so the next setTabState call applies its views to the new
     * layout even if it passes the old value.
     */
    private int tabState = -1;
    /**
     * Zero makes the age check in refreshIfStale pass, because the current time minus 0 exceeds
     * 1800000 ms.
     */
    private long lastLoadTime = 0;
    /**
     * Keeps the first onResume from calling refreshIfStale; refreshIfStale also returns at once
     * while this is still true.
     */
    private boolean firstResume = true;
    private View.OnClickListener searchClickListener = new RecommendConcernClickListener(this);
    /**
     * Set when the tab becomes visible; recordStayTime reports the elapsed milliseconds and resets
     * it to 0, so no span is reported twice.
     */
    private long visibleStartTime;
    /**
     * Blocks overlapping loads in loadFollowData; handleMsg clears it after a network load, and
     * loadFollowData clears it right after a local one.
     */
    private boolean loading = false;
    private View.OnClickListener followClickListener = new ShowContentClickListener(this);

    private void setupAppBarListener() {
        this.appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
    }

    /**
     * Tells ArticleMainActivity the pixel offset at which the video feed starts, then rechecks
     * visible feed items. It does nothing unless the tab is visible inside ArticleMainActivity,
     * and a video is playing inline (not full screen) with a context that is not released. It also
     * does nothing while the activity is editing.
     */
    void updateVideoVisibility() {
        if (this.videoFragment != null && getUserVisibleHint() && this.videoFragmentView != null && (getActivity() instanceof ArticleMainActivity)) {
            IXGVideoController videoController4 = this.videoFragment.getVideoController4();
            if (videoController4 != null && !videoController4.isFullScreen() && videoController4.getPlayEntity() != null && videoController4.isPlaying()
                    && videoController4.getVideoContext() != null && !videoController4.getVideoContext().isReleased()) {
                ArticleMainActivity activity = (ArticleMainActivity) getActivity();
                if (!activity.isEditing()) {
                    if (this.sectionItemHeight == 0) {
                        this.sectionItemHeight = getResources().getDimensionPixelSize(R.dimen.tab_follow_section_item_height);
                    }
                    if (this.statusBarHeight == 0) {
                        this.statusBarHeight = UIUtils.getStatusBarHeight(getContext());
                    }
                    int i;
                    // In category mode with the new search style, the offset is the top category
                    // height. Otherwise it is the section item height plus the feed view's top. In
                    // style mode with a translucent bar the status bar height is subtracted;
                    // without style mode the category height is added. Example: 40 + 100 + 48 =
                    // 188 px, and feed preload adds 44 dp more.
                    if (this.followCategory) {
                        if (this.topCategoryHeight == 0) {
                            this.topCategoryHeight = getResources().getDimensionPixelSize(R.dimen.material_top_category_container_height);
                        }
                        if (this.searchEnabled) {
                            i = this.topCategoryHeight;
                        } else {
                            i = this.sectionItemHeight + this.videoFragmentView.getTop();
                            if (FeedCellUtils.isStyleEnabled()) {
                                if (this.statusBarTranslucent) {
                                    i -= this.statusBarHeight;
                                }
                            } else {
                                i += this.topCategoryHeight;
                            }
                        }
                        if (AppData.getInstance().hasFeedPreload()) {
                            i = (int) (((float) i) + UIUtils.dipToPx(getContext(), 44.0f));
                        }
                    } else {
                        // Example outside category mode, with search off, a 40 px section item,
                        // the feed view's top at 200 px and a 24 px translucent status bar: 40 +
                        // 200 - 24 = 216 px.
                        if (this.searchEnabled) {
                            i = this.topSearchView.getHeight();
                        } else {
                            i = this.sectionItemHeight + this.videoFragmentView.getTop();
                        }
                        if (this.statusBarTranslucent) {
                            i -= this.statusBarHeight;
                        }
                    }
                    activity.setVideoTopOffset(i);
                    this.videoFragment.checkVisibleItems(false, false);
                }
            }
        }
    }

    /**
     * Inflates tab_follow_fragment only when no layout is kept; otherwise the kept layout is
     * detached from its previous parent and set up again, so every view lookup and visibility step
     * below runs on each call.
     */
    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int i;
        boolean freshLayout = this.coordinatorLayout == null;
        if (this.coordinatorLayout == null) {
            this.coordinatorLayout = (SSCoordinatorLayout) layoutInflater.inflate(R.layout.tab_follow_fragment, viewGroup, false);
        } else {
            UIUtils.detachFromParent(this.coordinatorLayout);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.followCategory = arguments.getBoolean("follow_category");
        }
        this.searchEnabled = AppSettings.getInstance().followCategoryNewStyle.isEnabled();
        // Forces the next setTabState call to re-apply visibility on this layout.
        this.tabState = -1;
        this.appBarLayout = (AppBarLayout) this.coordinatorLayout.findViewById(R.id.tab_follow_fragment_app_bar);
        this.titleBar = (CommonTitleBar) this.coordinatorLayout.findViewById(R.id.title_bar);
        this.rightText = (TextView) this.coordinatorLayout.findViewById(R.id.right_text);
        this.noConcernBlock = (UgcListViewBlock) this.coordinatorLayout.findViewById(R.id.no_concern_container);
        this.videoFragmentView = this.coordinatorLayout.findViewById(R.id.video_fragment);
        this.titleBar.setBackButtonVisibility(View.GONE);
        this.statusBarTranslucent = StatusBarUtils.isStatusBarTranslucent(getActivity());
        this.topSearchView = (FollowTabTopSearchView) this.coordinatorLayout.findViewById(R.id.follow_tab_top_search_layout);
        FollowTabTopSearchView followTabTopSearchView = this.topSearchView;
        // The search view gets top padding equal to the status bar height only when the bar is
        // translucent, so its content starts below the bar.
        if (this.statusBarTranslucent) {
            i = UIUtils.getStatusBarHeight(getContext());
        } else {
            i = 0;
        }
        followTabTopSearchView.setTopPadding(i);
        this.topSearchView.setSearchListener(this.searchClickListener);
        // Runs only on a freshly inflated layout because topMargin is increased, not set; on a
        // reused layout the status bar height would be added again to the app bar margin, the feed
        // padding and the block margin.
        if (this.statusBarTranslucent && !this.followCategory && freshLayout) {
            this.titleBar.adaptStatusBar();
            ViewGroup.LayoutParams layoutParams = this.appBarLayout.getLayoutParams();
            this.statusBarHeight = UIUtils.getStatusBarHeight(getContext());
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin += this.statusBarHeight;
                this.appBarLayout.setLayoutParams(layoutParams);
            }
            int paddingBottom = this.videoFragmentView.getPaddingBottom();
            DimenUtils.setPadding(this.videoFragmentView, -3, -3, -3, this.statusBarHeight + paddingBottom);
            UIUtils.setMargins(this.noConcernBlock, -3, this.statusBarHeight, -3, -3);
        }
        // Looks up right_text again, this time scoped to the title bar, and replaces the lookup
        // made on the whole layout.
        this.rightText = (TextView) this.titleBar.findViewById(R.id.right_text);
        this.titleBar.setClickable(true);
        // On Lollipop or later, a 2 dp translationZ lifts the visible header (the search view or
        // the title bar) above the scrolling content; older versions reorder children with
        // bringToFront instead.
        if (ActivityUtils.isLollipopOrLater()) {
            ViewCompat.setTranslationZ(this.searchEnabled ? this.topSearchView : this.titleBar, (float) DimenUtils.dpToPx(2.0f));
        } else {
            if (this.topSearchView != null) {
                this.topSearchView.bringToFront();
            }
            this.titleBar.bringToFront();
        }
        // In category mode, i becomes the app bar top margin and dimensionPixelSize2 becomes the
        // feed's bottom padding. Example: a 48 px category height and a 24 px translucent status
        // bar give i = 72. Style two adds a 50 px tab bar, giving a padding of 122. Feed preload
        // replaces the padding with 48 plus the current bottom padding.
        if (this.followCategory) {
            if (this.statusBarHeight == 0) {
                this.statusBarHeight = UIUtils.getStatusBarHeight(getContext());
            }
            if (FeedCellUtils.isStyleEnabled()) {
                i = getResources().getDimensionPixelSize(R.dimen.material_top_category_container_height);
                if (this.statusBarTranslucent) {
                    i += this.statusBarHeight;
                }
            } else {
                i = 0;
            }
            int i3;
            if (FeedCellUtils.isStyleEnabled()) {
                i3 = getResources().getDimensionPixelSize(R.dimen.material_top_category_container_height);
                if (this.statusBarTranslucent) {
                    i3 += this.statusBarHeight;
                }
            } else {
                i3 = 0;
            }
            int dimensionPixelSize2 = FeedCellUtils.isStyleTwoEnabled() ? i3 + getResources().getDimensionPixelSize(R.dimen.tab_bar_height) : i3;
            if (AppData.getInstance().hasFeedPreload()) {
                dimensionPixelSize2 = getResources().getDimensionPixelSize(R.dimen.material_top_category_container_height) + this.videoFragmentView.getPaddingBottom();
            }
            UIUtils.setVisibility(this.topSearchView, View.GONE);
            UIUtils.setVisibility(this.titleBar, View.GONE);
            UIUtils.setMargins(this.appBarLayout, -3, i, -3, -3);
            UIUtils.setMargins(this.coordinatorLayout.findViewById(R.id.no_concern_container), -3, 0, -3, -3);
            DimenUtils.setPadding(this.videoFragmentView, -3, -3, -3, dimensionPixelSize2);
        }
        // In category style mode the cold boot block keeps clear of the tab bar through a bottom
        // margin of its height.
        if (this.followCategory && FeedCellUtils.isStyleEnabled()) {
            UIUtils.setMargins(this.noConcernBlock, -3, -3, -3, getResources().getDimensionPixelSize(R.dimen.tab_bar_height));
        }
        return this.coordinatorLayout;
    }

    /**
     * Wires click listeners and the app bar listener, then runs initData so the message handler
     * and query exist before any load. Outside category mode, or when a category show came first,
     * it shows the strip and loads. Otherwise it only attaches the feed, kept hidden until
     * setUserVisibleState runs.
     */
    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.rightText.setOnClickListener(this.searchClickListener);
        this.noConcernBlock.setFollowAndWatchVideoListener(this.followClickListener);
        setupArrowView();
        setupAppBarListener();
        initData();
        if (!this.followCategory || this.pendingRefresh) {
            setTabState(1);
            if (this.followData != null && this.followData.hasFollow) {
                showGuideView();
            }
            // setTabState(1) has already called expandAppBar, which calls loadFollowData. This
            // second call therefore returns at once while that network load is still in flight.
            loadFollowData();
            return;
        }
        attachVideoFragment();
        setUserVisibleHint(false);
    }

    /**
     * Registers the login listener that onDestroy removes. It also snapshots the login state that
     * refreshIfStale compares against and clears lastLoadTime so the next staleness check reloads.
     */
    private void initData() {
        this.accountManager = SpipeData.getInstance();
        this.accountManager.addLoginListener(this);
        this.lastLoginState = this.accountManager.isLoggedIn();
        this.lastLoadTime = 0;
        this.followData = new ConcernQueryObj(0, 1, 1, 0L, 0L, AppLog.getDeviceId());
        this.messageHandler = new MessageHandler(this);
    }

    /**
     * Applies the loaded result: state 1 with strip and feed when the data reports follows and an
     * account manager exists, otherwise cold boot (state 2). It then saves the raw response only
     * for a first page without error; cache loads set hasError, so they are never written back.
     */
    private void persistFollowList() {
        if (this.followData != null) {
            if (this.followData.hasFollow) {
                if (this.accountManager != null) {
                    setTabState(1);
                    showGuideView();
                    attachVideoFragment();
                } else {
                    setTabState(2);
                }
            } else {
                setTabState(2);
            }
            if (this.followData.offset == 0 && !this.followData.hasError) {
                SharedPreferences.Editor edit = BaseApplication.getInstance().getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
                edit.putString("sp_follow_list", this.followData.response);
                edit.apply();
            }
        }
    }

    /**
     * Does nothing when the state is unchanged. Leaving state 1 releases the feed's video first,
     * so playback stops before the feed view is hidden. State 1 ends by calling expandAppBar,
     * which also starts a load.
     */
    final void setTabState(int state) {
        if (this.tabState != state) {
            if (this.tabState == 1 && this.videoFragment != null) {
                IXGVideoController videoController4 = this.videoFragment.getVideoController4();
                if (videoController4 != null) {
                    videoController4.releaseVideo();
                }
            }
            // Assigned before the switch, so calls that come back here from expandAppBar through
            // loadLocalFollowList and persistFollowList find the state unchanged and return.
            this.tabState = state;
            switch (this.tabState) {
                case 1:
                    UIUtils.setVisibility(this.appBarLayout, View.VISIBLE);
                    UIUtils.setVisibility(this.videoFragmentView, View.VISIBLE);
                    UIUtils.setVisibility(this.noConcernBlock, View.GONE);
                    UIUtils.setVisibility(this.rightText, View.VISIBLE);
                    if (!this.followCategory) {
                        // Outside category mode, searchEnabled picks exactly one of the title bar
                        // and the search view to be visible.
                        UIUtils.setVisibility(this.titleBar, this.searchEnabled ? View.GONE : View.VISIBLE);
                        UIUtils.setVisibility(this.topSearchView, !this.searchEnabled ? View.GONE : View.VISIBLE);
                    }
                    hideNoData();
                    attachVideoFragment();
                    expandAppBar();
                    return;
                case 2:
                    showColdBootView();
                    UIUtils.setVisibility(this.videoFragmentView, View.GONE);
                    UIUtils.setVisibility(this.appBarLayout, View.GONE);
                    UIUtils.setVisibility(this.rightText, View.GONE);
                    UIUtils.setVisibility(this.titleBar, View.GONE);
                    UIUtils.setVisibility(this.topSearchView, View.GONE);
                    hideNoData();
                    return;
                case 3:
                default:
                    return;
                case 4:
                    UIUtils.setVisibility(this.noConcernBlock, View.GONE);
                    UIUtils.setVisibility(this.videoFragmentView, View.GONE);
                    UIUtils.setVisibility(this.appBarLayout, View.GONE);
                    UIUtils.setVisibility(this.rightText, View.VISIBLE);
                    if (!this.followCategory) {
                        UIUtils.setVisibility(this.titleBar, this.searchEnabled ? View.GONE : View.VISIBLE);
                        UIUtils.setVisibility(this.topSearchView, !this.searchEnabled ? View.GONE : View.VISIBLE);
                    }
                    showNoData();
                    return;
            }
        }
    }

    /**
     * Refreshes the cold boot block and logs "cold_boot_show" each time state 2 is applied.
     */
    private void showColdBootView() {
        UIUtils.setVisibility(this.noConcernBlock, View.VISIBLE);
        this.noConcernBlock.refresh();
        AppLogger2.onEvent("cold_boot_show", "category_name", "follow");
    }

    /**
     * The strip is created and bound to the app bar only once; register runs on every call.
     */
    private void showGuideView() {
        if (this.followGuideView == null) {
            this.followGuideView = new PgcUserStrip(getActivity());
            this.followGuideView.bindView(this.appBarLayout);
        }
        this.followGuideView.register();
    }

    /**
     * Acts only when no users are loaded. It reads the cached response, falling back to the
     * current one, parses it, and marks it with hasError so persistFollowList will not save it
     * again. With no cache and no login it shows the no-data state; with no cache but logged in
     * nothing changes.
     */
    private void loadLocalFollowList() {
        if (this.followData.users == null || this.followData.users.size() <= 0) {
            SharedPreferences sharedPreferences = BaseApplication.getInstance().getSharedPreferences("app_setting", Context.MODE_PRIVATE);
            this.followData.response = sharedPreferences.getString("sp_follow_list", this.followData.response);
            if (!TextUtils.isEmpty(this.followData.response)) {
                this.followData.parseResponse(this.followData.response);
                this.followData.hasError = true;
                persistFollowList();
            } else if (!LoginHelper.isLoggedIn()) {
                setTabState(4);
            }
        }
    }

    /**
     * Has three outcomes. An existing feed with pendingRefresh is re-selected and the flag is
     * cleared. A missing feed is created with the subv_user_follow arguments. An existing feed
     * without the flag is left as is.
     */
    private void attachVideoFragment() {
        if (this.videoFragment != null && this.pendingRefresh) {
            this.videoFragment.onSetAsPrimaryPage(1);
            this.pendingRefresh = false;
        } else if (this.videoFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("category", "subv_user_follow");
            bundle.putBoolean("use_info_structure", false);
            bundle.putInt("category_article_type", 4);
            if (this.followCategory) {
                // The tab_type argument is 1 in category mode and 3 otherwise.
                bundle.putInt("tab_type", 1);
            } else {
                bundle.putInt("tab_type", 3);
            }
            this.videoFragment = new TabFollowBottomFragment();
            this.videoFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction commit even after the activity has
            // saved its state, at the cost of the change not being kept in that saved state.
            getChildFragmentManager().beginTransaction().replace(R.id.video_fragment, this.videoFragment, "video").commitAllowingStateLoss();
            this.videoFragment.onSetAsPrimaryPage(1);
        }
    }

    /**
     * When logged in, it replaces followData with a fresh first-page query, cancels any earlier
     * loader, stamps lastLoadTime and starts the network load; handleMsg receives the result and
     * clears loading. When logged out, it loads the local cache synchronously and clears loading
     * at once.
     */
    void loadFollowData() {
        if (!this.loading) {
            this.loading = true;
            if (LoginHelper.isLoggedIn()) {
                this.followData = new ConcernQueryObj(0, 1, 1, 0L, 0L, AppLog.getDeviceId());
                if (this.followDataLoader == null) {
                    this.followDataLoader = new ConcernApiThread(this.messageHandler, this.followData);
                } else {
                    this.followDataLoader.cancel();
                    this.followDataLoader = new ConcernApiThread(this.messageHandler, this.followData);
                }
                this.lastLoadTime = System.currentTimeMillis();
                this.followDataLoader.startLoad();
                return;
            }
            loadLocalFollowList();
            this.loading = false;
        }
    }

    /**
     * Clears loading before anything else, even once destroyed, so later loads are not blocked.
     * With message code 1005 the result is applied; any other code falls back to the local cache.
     * Nothing is applied when SubscribeManager is not registered.
     */
    @Override // com.bytedance.common.utility.collection.MessageHandler.MessageCallback
    public void handleMsg(Message message) {
        this.loading = false;
        if (!isDestroyedState() && this.followData != null) {
            SubscribeManager subscribeManager = ModuleContainer.getService(SubscribeManager.class);
            if (subscribeManager != null) {
                if (message.what == 1005) {
                    if (!CollectionUtils.isEmpty(this.followData.users)) {
                        // Passes a new ArrayList, so the manager holds its own copy of the users.
                        subscribeManager.setFollowUsers(new ArrayList(this.followData.users));
                    } else if (!this.followData.hasFollow) {
                        subscribeManager.refresh();
                    }
                    persistFollowList();
                    return;
                }
                loadLocalFollowList();
            }
        }
    }

    public boolean isCurrentVideoFragment(UriSelectionHolder uriSelectionHolder) {
        // Compares by identity with the nested feed fragment.
        return uriSelectionHolder == this.videoFragment;
    }

    @Override // com.ss.android.article.base.feature.main.UriSelectionHolder
    public Set<Uri> getSelectedUris() {
        if (this.videoFragment != null) {
            return this.videoFragment.getSelectedUris();
        }
        return null;
    }

    /**
     * Colors the status bar only when it is translucent, then runs the visible path with state 1.
     */
    public void onTabShown() {
        Activity activity = getActivity();
        if (activity != null && StatusBarUtils.isStatusBarTranslucent(activity)) {
            StatusBarUtils.setStatusBarColor(activity, activity.getResources().getColor(R.color.material_red2));
        }
        setUserVisibleState(1);
    }

    /**
     * Reports the stay time before the feed is unset as primary page and hidden.
     */
    public void onTabHidden() {
        recordStayTime();
        if (this.videoFragment != null) {
            this.videoFragment.onUnsetAsPrimaryPage(1);
        }
        setUserVisibleHint(false);
    }

    /**
     * Forwards the hint to the nested feed so both fragments agree on visibility.
     */
    @Override // android.support.v4.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.videoFragment != null) {
            this.videoFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Works only while visible. The first resume skips refreshIfStale and only clears firstResume.
     * In cold boot state the block refreshes its selected item.
     */
    @Override // android.support.v4.app.Fragment
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (!this.firstResume) {
                refreshIfStale();
            }
            if (this.firstResume) {
                this.firstResume = false;
            }
            if (this.tabState == 2 && this.noConcernBlock != null) {
                this.noConcernBlock.refreshSelectedItem();
            }
        }
    }

    /**
     * Ignores both arguments; refreshIfStale itself detects the change by comparing the login
     * snapshot.
     */
    @Override // com.ss.android.account.listener.LoginStateListener
    public void onLoginStateChanged(boolean success, int error) {
        if (isViewCreated() && getUserVisibleHint()) {
            refreshIfStale();
        }
    }

    @Override // com.ss.android.article.base.feature.main.UriSelectionHolder
    public boolean isSelected() {
        if (this.videoFragment != null) {
            return this.videoFragment.isSelected();
        }
        return false;
    }

    @Override // com.ss.android.article.base.feature.main.UriSelectionHolder
    public boolean canClose() {
        if (this.videoFragment != null) {
            return this.videoFragment.canClose();
        }
        return false;
    }

    /**
     * Always starts a load. Only while the strip is shown, and the feed is not already refreshing,
     * does it also pull-to-refresh the feed and expand the app bar.
     */
    public void expandAppBar() {
        loadFollowData();
        if (this.tabState == 1 && this.videoFragment != null && !this.videoFragment.isRefreshing()) {
            this.videoFragment.pullToRefresh(0);
            if (this.appBarLayout != null) {
                this.appBarLayout.setExpanded(true);
            }
        }
    }

    /**
     * While SubscribeManager is still loading, it only triggers loadFollowData. Otherwise it
     * applies the state from the current data and then reloads when needed. Example: a load
     * started 31 minutes ago gives 1860000 > 1800000, so it reloads.
     */
    private void refreshIfStale() {
        if (!this.firstResume) {
            SubscribeManager subscribeManager = ModuleContainer.getService(SubscribeManager.class);
            if (subscribeManager != null && subscribeManager.isLoading()) {
                loadFollowData();
                return;
            }
            if (this.accountManager == null || this.followData == null || !this.followData.hasFollow) {
                setTabState(2);
            } else {
                setTabState(1);
                showGuideView();
            }
            // reload when the login state changed or the data is older than 30 minutes
            if (this.lastLoginState != this.accountManager.isLoggedIn() || System.currentTimeMillis() - this.lastLoadTime > 1800000) {
                // The snapshot is updated before the reload, so the next check compares against
                // the new login state.
                this.lastLoginState = this.accountManager.isLoggedIn();
                loadFollowData();
                attachVideoFragment();
            }
        }
    }

    /**
     * Reports the last visible span and removes the login listener added in initData.
     */
    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        recordStayTime();
        if (this.accountManager != null) {
            this.accountManager.removeLoginListener(this);
        }
    }

    /**
     * Only a span begun by setUserVisibleState is reported, with its length in milliseconds as the
     * event value.
     */
    public void recordStayTime() {
        if (this.visibleStartTime > 0) {
            EventTracker.trackEvent(getActivity(), "topic_recommend", "stay", System.currentTimeMillis() - this.visibleStartTime, 0);
            this.visibleStartTime = 0;
        }
    }

    /**
     * The arrow area is 88 by 72 dp. ALIGN_PARENT_RIGHT pins the arrow and its shadow to the
     * right. The divider sits 0.5 dp above the
     * bottom of the user row, whose height depends on searchEnabled.
     */
    private void setupArrowView() {
        View findViewById = this.coordinatorLayout.findViewById(R.id.arrow_layout);
        // The dp sizes are converted and then truncated to int; at a density of 2.0 the arrow area
        // becomes 176 by 144 px.
        UIUtils.setLayoutSize(findViewById, (int) UIUtils.dipToPx(getContext(), 88.0f), (int) UIUtils.dipToPx(getContext(), 72.0f));
        findViewById.setBackgroundResource(R.drawable.add_shadow);
        ImageView imageView = (ImageView) this.coordinatorLayout.findViewById(R.id.arrow);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.material_ic_chevron_right);
        ViewUtils.setMarginsRes(imageView, 0, 0, R.dimen.material_margin_right_16, 0);
        View findViewById2 = this.coordinatorLayout.findViewById(R.id.arrow_shadow);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) findViewById2.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        findViewById2.setLayoutParams(layoutParams2);
        UIUtils.setMargins(this.coordinatorLayout.findViewById(R.id.follow_tab_app_bar_divider), 0, this.searchEnabled ? getResources().getDimensionPixelSize(R.dimen.concern_no_data_pgc_avatar_height_material) - DimenUtils.dpToPx(0.5f) : getResources().getDimensionPixelSize(R.dimen.pgc_users_height) - DimenUtils.dpToPx(0.5f), 0, 0);
    }

    private void hideNoData() {
        UIUtils.setVisibility(this.noDataView, View.GONE);
    }

    /**
     * Creates the no-data view lazily from the root view, with a retry listener. If the factory
     * returns null nothing is shown, and the next call tries again. The top margin of one title
     * bar height keeps the view below the header.
     */
    private void showNoData() {
        if (this.noDataView == null) {
            this.noDataView = NoDataViewFactory.create(getView(), new LoginRetryClickListener(this));
            if (this.noDataView == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = this.noDataView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                this.noDataView.setLayoutParams(layoutParams);
            }
        }
        this.noDataView.bringToFront();
        this.noDataView.setVisibility(View.VISIBLE);
    }

    /** The feed fragment inside this tab; the same as getVideoFragment. */
    public TabFollowBottomFragment getInnerFragment() {
        return getVideoFragment();
    }

    public TabFollowBottomFragment getVideoFragment() {
        return this.videoFragment;
    }

    /**
     * Before the view exists it only reads the argument and, for a category show with state 2,
     * sets pendingRefresh. After that it starts the stay timer, selects the feed with the given
     * state, makes the tab visible and refreshes if stale. If no state has been applied yet, it
     * shows the strip and loads.
     */
    public void setUserVisibleState(int state) {
        if (!isViewCreated()) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                this.followCategory = arguments.getBoolean("follow_category");
                if (this.followCategory && state == 2) {
                    this.pendingRefresh = true;
                    return;
                }
                return;
            }
            return;
        }
        this.visibleStartTime = System.currentTimeMillis();
        if (this.videoFragment != null) {
            this.videoFragment.onSetAsPrimaryPage(state);
        }
        setUserVisibleHint(true);
        refreshIfStale();
        // A value of -1 means no setTabState has run on this layout, so this is the first visible
        // show.
        if (this.tabState == -1) {
            setTabState(1);
            if (this.followData != null && this.followData.hasFollow) {
                showGuideView();
                attachVideoFragment();
            }
            loadFollowData();
        }
    }
}
