/*
 * Builds a user's home page from an UgcHeaderController header, an optional upload button and a
 * ViewPager with "video" and "hotsoon" tabs. onCreateView inflates the views, creates the header
 * controller and reads the intent to set up the header and send show events. onActivityCreated
 * resolves the user id, reads the cached "enter_pgc_extra_info", creates both tab fragments and
 * the pager adapter, and hides the tab strip. Each onResume starts UserHomeDataTask while a user
 * id is known and no user has loaded. Its message 1005 reaches handleMsg, which prunes or shows
 * tabs from the server's list and binds the user.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.article.common.monitor.PageLaunchMonitor;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.storage.cache.AttachmentCache;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.ugc.UgcModule;
import com.ss.android.module.ugc.UploadServiceProxy;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserHomeFragment extends BaseFragment implements WeakHandler.MessageCallback{

    /**
     * Set in onAttach by casting the context, so the fragment must be attached to an Activity.
     */
    private Activity activity;

    private View rootView;
    private CommonTitleBar titleBar;
    private AppBarLayout appBarLayout;

    private UgcHeaderController headerHelper;


    /**
     * Package-visible so TabSetupRunnable can read it when it runs.
     */
    TabLayout tabLayout;
    private ViewPager viewPager;
    private UgcPagerAdapter ugcPagerAdapter;
    private ImageView uploadView;

    private boolean isSelf = false;
    private AppData appData;

    /**
     * 0 means no user is known; onResume then never starts a fetch.
     */
    private long ugcUserId = 0;

    private long beforeUserId = 0; // 上一级用户的userId

    /**
     * Turns true only once a message carrying a PgcUser arrives; a failed fetch leaves it false,
     * so the next resume tries again.
     */
    private boolean hasLoadedUser = false;
    private LayoutInflater inflater;

    /**
     * Created in onActivityCreated, before onResume hands it to the data task.
     */
    private WeakHandler handler;

    /**
     * Index 0 is video and index 1 is hotsoon in both lists; tabKeys is the very list the pager
     * adapter holds, so removing a key also shrinks the adapter's count.
     */
    private final List<String> tabTitles = new ArrayList<>();
    private final List<String> tabKeys = new ArrayList<>();
    /**
     * The same list instance the adapter holds; applyPageExtras removes fragments from it
     * directly.
     */
    private List<BaseFragment> fragments; // PGC的Tab数据
    private UgcVideoFragment videoFragment;
    private UgcFeedFragment hotsoonFragment;

    private PgcUser pgcUser;
    private String source;
    private View divider;

    /**
     * 上传按钮点击事件
     */
    private View.OnClickListener uploadClickListener = new UploadClickListener(this);


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity throws ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the launch timing for the "ugc_list" page.
        PageLaunchMonitor.getInstance().markStart("ugc_list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appData = AppData.getInstance();

        rootView = inflater.inflate(getLayoutId(), container, false);
        this.inflater = inflater;

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.user_home_appBar);

        titleBar = (CommonTitleBar) rootView.findViewById(R.id.material_title_bar);

        // The header controller must exist before initUserAndTrack, which configures it.
        headerHelper = new UgcHeaderController(this, titleBar, appBarLayout, getContext());

        tabLayout = (TabLayout) rootView.findViewById(R.id.video_tab);

        initUploadView();

        // Runs while viewPager is still unassigned; it only touches the header, upload view and
        // events.
        initUserAndTrack();

        viewPager = (ViewPager) rootView.findViewById(R.id.video_tab_pager);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Intent intent = getActivity() != null ? getActivity().getIntent() : null;
        if (intent != null) {
            source = intent.getStringExtra("bundle_source");
        }
        // A positive "bundle_ugc_id" wins; otherwise the id comes from the serialized user's id
        // field, and a "related" source also gives the header the previous profile's id.
        if (intent != null && intent.getLongExtra("bundle_ugc_id", 0L) > 0) {
            ugcUserId = intent.getLongExtra("bundle_ugc_id", 0);
        } else if (intent != null) {
            pgcUser = (PgcUser) intent.getSerializableExtra("bundle_ugc_user");
            ugcUserId = pgcUser != null ? pgcUser.id : 0;
            if ("related".equals(source)) {
                beforeUserId = intent.getLongExtra("bundle_before_user_id", beforeUserId);
                if (headerHelper != null) {
                    headerHelper.setProfileUserId(beforeUserId);
                }
            }
        }

        // This header layout is inflated only for its divider view, which setHeaderDividerVisible
        // toggles.
        View headerRoot = inflater.inflate(R.layout.new_pgc_header, null);
        divider = headerRoot.findViewById(R.id.pgc_header_divider);

        // Reads the extras that FollowCardClickListener cached before navigating here; the cast
        // expects a JSONObject.
        JSONObject extraJsonObj = (JSONObject) AttachmentCache.get("enter_pgc_extra_info");
        if (headerHelper != null) {
            headerHelper.setExtraJson(extraJsonObj);
        }
        // Recomputed from the resolved id, replacing the value set earlier in initUserAndTrack.
        isSelf = ugcUserId == SpipeData.getInstance().getUserId();
        if (headerHelper != null) {
            headerHelper.setOwnProfile(isSelf);
        }
        handler = new WeakHandler(this);
        initTabTitles();
        // Must follow the isSelf computation, because each fragment is created with that flag.
        initFragments();
        ugcPagerAdapter = new UgcPagerAdapter(getFragmentManager(), viewPager, tabTitles);
        ugcPagerAdapter.updateFragments(tabKeys, fragments);
        // The tab strip stays hidden until the server's tab list decides whether to show it.
        hideTabs();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (headerHelper != null) {
            // The related-user list in the header is refreshed on every resume.
            headerHelper.refreshRelatedAdapter();
        }

        if (ugcUserId != 0L && !hasLoadedUser) {
            // A new task starts on each resume until a user loads, so repeated resumes after
            // failures each start another request.
            UserHomeDataTask userHomeThread = new UserHomeDataTask(handler, ugcUserId);
            userHomeThread.start();
            // 初始化完成之后，根据这个标志量判断是否需要去找服务器要数据
        }
    }

    private void initTabTitles() {
        tabTitles.add(getContext().getString(R.string.home_page_tab_video));
        tabTitles.add(getContext().getString(R.string.home_page_tab_little_video));
    }

    private void initFragments() {
        fragments = new ArrayList<BaseFragment>();
        tabKeys.add("video");
        tabKeys.add("hotsoon");
        videoFragment = UgcVideoFragment.newInstance(ugcUserId, isSelf);
        hotsoonFragment = UgcFeedFragment.newInstance(ugcUserId, isSelf);

        fragments.add(videoFragment);
        fragments.add(hotsoonFragment);
    }

    private void setupTabs(){
        UIUtils.setVisibility(tabLayout, View.VISIBLE);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        if(viewPager != null){
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(ugcPagerAdapter);
            // Padding is applied after two posts, TabSetupRunnable and then TabPaddingRunnable, so
            // the tabs have been laid out first.
            tabLayout.post(new TabSetupRunnable(this));
        }
    }

    private void hideTabs() {
        UIUtils.setVisibility(tabLayout, View.GONE);
    }

    /**
     * 设置tab之间的padding
     */
    public void setupTabPadding(TabLayout mTabs){
        mTabs.post(new TabPaddingRunnable(this, mTabs));
    }

    private void initUploadView() {
        uploadView = (ImageView) rootView.findViewById(R.id.ugc_upload_view);
        uploadView.setImageResource(R.drawable.material_ic_videocam_white);
        uploadView.setOnClickListener(uploadClickListener);
        ViewCompat.setElevation(uploadView, DimenUtils.dpToPx(6.0f));
        if (!ActivityUtils.isTablet()) {
            UIUtils.setPadding(uploadView, 0, 0, 0, 0);
        }
        uploadView.setOnClickListener(uploadClickListener);
        // Shown only when upload is allowed at all; updateUploadVisibility narrows this to the
        // logged-in owner.
        UIUtils.setVisibility(uploadView, canUpload() ? View.VISIBLE : View.GONE);
    }

    protected int getLayoutId() {
        return R.layout.user_home_fragment;
    }

    void setHeaderDividerVisible(int visible) {
        UIUtils.setVisibility(divider, visible);
    }



    /**
     * Scrolls to the top only those fragments whose key is still present after pruning.
     */
    void refreshFragments() {
        if (videoFragment != null && tabKeys.contains("video")) {
            videoFragment.scrollToHeader();
        }
        if (hotsoonFragment != null && tabKeys.contains("hotsoon")) {
            hotsoonFragment.scrollToTop();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                // Message from UserHomeDataTask; without a PgcUser the whole message, tab list
                // included, is ignored. The tab extras are applied before the user is bound, and
                // hasLoadedUser is set last.
                case 1005:
                    if (msg.obj instanceof PgcUser) {
                        applyPageExtras(msg.getData());
                        initUploadView();
                        bindUser((PgcUser) msg.obj);
                        hasLoadedUser = true;
                    }
                    break;
            }
        }
    }

    /**
     * A single tab entry hides the strip and removes the other tab's key and fragment, so
     * ["video"] leaves only videoFragment. Two entries show the tabs. A single entry other than
     * video or hotsoon hides the strip without removing anything.
     */
    private void applyPageExtras(Bundle data) {
        if (data != null) {
            ArrayList<String> dataList = data.getStringArrayList("home_page_extra");
            if (dataList != null && !dataList.isEmpty()) {
                if (dataList.size() == 1) {
                    hideTabs();
                    if (dataList.get(0).equals("video")) {
                        if (tabKeys.contains("hotsoon")) {
                            tabKeys.remove("hotsoon");
                        }
                        if (fragments != null && fragments.contains(hotsoonFragment)) {
                            fragments.remove(hotsoonFragment);
                        }
                    } else if (dataList.get(0).equals("hotsoon")) {
                        if (tabKeys.contains("video")) {
                            tabKeys.remove("video");
                        }
                        if (fragments != null && fragments.contains(videoFragment)) {
                            fragments.remove(videoFragment);
                        }
                    }

                    if (ugcPagerAdapter != null) {
                        ugcPagerAdapter.updateFragments(tabKeys, fragments);
                        // Setting the adapter again resets the pager onto the pruned list.
                        viewPager.setAdapter(ugcPagerAdapter);
                    }
                } else if (dataList.size() == 2) {
                    setupTabs();
                }
            }
        }
    }

    private void bindUser(PgcUser user) {
        // isViewCreated comes from BaseFragment; a user arriving before the view exists is
        // dropped.
        if (!isViewCreated() || user == null) {
            return;
        }

        pgcUser = user;

        if (headerHelper != null) {
            headerHelper.bindUserInfo(pgcUser);
        }

        updateUploadVisibility();

        if (pgcUser != null && videoFragment != null) {
            videoFragment.showStats(pgcUser.videoTotalPlayCount,
                    pgcUser.videoTotalLikeCount, pgcUser.videoTotalShareCount);
        }
    }

    private void updateUploadVisibility() {
        // Also requires a login and that the logged-in id equals the viewed user's userId, not the
        // id field used elsewhere.
        if (canUpload() && pgcUser != null && SpipeData.getInstance().isLoggedIn() && SpipeData.getInstance().getUserId() == pgcUser.userId) {
            UIUtils.setVisibility(uploadView, View.VISIBLE);
        } else {
            UIUtils.setVisibility(uploadView, View.GONE);
        }
    }

    private boolean canUpload() {
        UgcModule ugcModule = ModuleContainer.get(UgcModule.class);
        // False when the module is not registered, when it is disabled, or when the ugcShowInMain
        // setting is on.
        return ugcModule != null ? !AppSettings.getInstance().ugcShowInMain.isEnabled()
                && ugcModule.isEnabled() : false;
    }

    final void openUpload() {
        // Logs the click with position "personal_homepage" before opening the upload dialog.
        EventTracker.onEvent(activity, "upload_button", "click", 0, 0,
                EventParamsBuilder.build("position", "personal_homepage"));
        UploadServiceProxy.getInstance().showUploadDialog(activity);
    }

    public void initUserAndTrack() {
        if (getActivity() == null) {
            return;
        }
        appData = AppData.getInstance();

        // The method reads the intent through the activity field set in onAttach; the getActivity
        // check above guards it.
        if (activity.getIntent() != null)
        {
            Intent intent = activity.getIntent();
            if (intent.getLongExtra("bundle_ugc_id", 0) > 0)
            {
                // This local shadows the field; the field ugcUserId is set only later, in
                // onActivityCreated.
                long ugcUserId = intent.getLongExtra("bundle_ugc_id", 0);
                isSelf = ugcUserId == SpipeData.getInstance().getUserId();
                if (headerHelper != null) {
                    headerHelper.setOwnProfile(isSelf);
                }
                if (headerHelper != null) {
                    headerHelper.bindUser(null, ugcUserId);
                }
            } else if ("feed".equals(intent.getStringExtra("bundle_source"))
                    || "related".equals(intent.getStringExtra("bundle_source"))) {
                pgcUser = (PgcUser) intent.getSerializableExtra("bundle_ugc_user");
                isSelf = pgcUser != null && pgcUser.id == SpipeData.getInstance().getUserId();
                if (headerHelper != null) {
                    headerHelper.setOwnProfile(isSelf);
                }
                if (headerHelper != null && pgcUser != null) {
                    headerHelper.bindUser(pgcUser, pgcUser.id);
                }
            }

        }

        updateUploadVisibility();

        // The show events differ between one's own page and someone else's page.
        if (isSelf)
        {
            EventTracker.onEvent(getContext(), "share", "show_personal_homepage", 0, 0,
                    EventParamsBuilder.buildExtra("position","personal_homepage"));
            EventTracker.onEvent(getContext(), "personal_homepage", "follow_show");
            EventTracker.onEvent(getContext(), "personal_homepage", "fans_show");
        } else {
            EventTracker.onEvent(getContext(), "share", "show_pgc", 0, 0,
                    EventParamsBuilder.buildExtra("position","pgc"));
            EventTracker.onEvent(getContext(), "pgc", "pgc_follow_show");
            EventTracker.onEvent(getContext(), "pgc", "pgc_fans_show");

            if (pgcUser != null) {
                // The follow-button impression is logged only for users not yet subscribed to.
                if (!pgcUser.isSubscribed()) {
                    AppLogger2.onEvent("follow_button_show",
                            EventParamsBuilder.build("category_name", "pgc", "to_user_id", String.valueOf(pgcUser.userId), "section", "button"));
                }
            }
        }
    }

    void setShowHeader(boolean showHeader) {
        if (headerHelper != null) {
            headerHelper.updateFollowState(showHeader);
        }
    }

    UgcVideoFragment getVideoFragment(){
        return videoFragment;
    }

}
