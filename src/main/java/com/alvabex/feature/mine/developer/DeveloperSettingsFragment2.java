/*
 * Developer settings screen that builds a list of TestItem rows and shows them in a RecyclerView
 * through TestItemAdapter; each row is a switch, a tappable row or a text field with an OK button.
 * onCreate caches the settings singleton and the activity, onCreateView creates the bare list
 * view, and onActivityCreated attaches the layout manager and adapter, so the list fills only
 * after all three have run. Each row's starting state is read once at build time from
 * DebugPreferences, the app settings singletons and the monitors. Its listener, a separate
 * package-private class, writes changes back through the fragment's appSettings and activity
 * fields or its static helpers.
 */
package com.alvabex.feature.mine.developer;

import android.Manifest;
import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.bytedance.article.common.monitor.LooperFpsMonitor;
import com.bytedance.article.common.monitor.MemoryLeakMonitor;
import com.bytedance.article.common.api.XgProxySelector;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.common.util.SimUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.newmedia.AppData;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DeveloperSettingsFragment2 extends com.ss.android.common.app.BaseFragment {

    /**
     * Settings singleton fetched in onCreate; read by buildTestItems and changed by listeners
     * through owner.appSettings.
     */
    com.ss.android.article.base.app.AppData appSettings;
    /**
     * Activity cached in onCreate and read by listeners as owner.activity; it stays null until
     * onCreate has run.
     */
    Activity activity;

    /**
     * Created in onCreateView and configured in onActivityCreated.
     */
    private ExtendRecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSettings = com.ss.android.article.base.app.AppData.getInstance();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // The helper returns an attribute set together with its parser; the parser is released
        // only after the view constructor has consumed the attributes.
        Pair<AttributeSet, XmlResourceParser> pair = RecyclerViewHelper.parseAttributes(getContext());
        recyclerView = new ExtendRecyclerView(getContext(), pair.first);
        RecyclerViewHelper.releaseParser(pair.second);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on activity set in onCreate and recyclerView set in onCreateView, both of which
        // run before this callback in the fragment lifecycle.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new ExtendLinearLayoutManager(activity));
        recyclerView.setAdapter(new TestItemAdapter(buildTestItems()));
    }

    /**
     * Builds rows in display order from the three TestItem forms: input rows (title, current
     * value, hint, InputCallback), switch rows (title, starting checked state, change listener)
     * and click rows (title, click listener). Values are read once here, so changes made elsewhere
     * appear only after the list is rebuilt.
     */
    private List<TestItem> buildTestItems() {
        DebugPreferences prefs = DebugPreferences.getInstance();
        List<TestItem> list = new ArrayList<>();
        list.add(new TestItem("事件发送主机:", appSettings.getEventSenderHost(), "127.0.0.1:10304",
                new HostInputListener(this)));
        list.add(new TestItem("mock deviceId:", AppLog.getDeviceId(), "",
                new DeviceIdListener(this)));
        list.add(new TestItem("mock iid:", AppLog.getInstallId(), "",
                new InstallIdListener(this)));
        list.add(new TestItem("设置代理:", XgProxySelector.getInstance().getProxyHostPort(), "10.2.0.1",
                new ServerAddressListener(this)));
        list.add(new TestItem("WebView 测试:", "", "请输入网址", new DeveloperMessageCallback(this)));
        // This row's edit box starts with a fixed gid rather than being empty.
        list.add(new TestItem("测试文章详情页:", "6443986548768915725",
                "请输入gid", new OpenDetailCallback(this)));
        list.add(new TestItem("取settings值:", "", "请输入key", new PrefLookupCallback(this)));

        // Maps the stored player type to a label for the row title: -1 server controlled, 0 IJK, 1
        // Android, 2 TT Player. Any other value leaves the label empty, so the title shows empty
        // parentheses.
        int index = 0;
        String typeString = "";
        DebugPreferences debugPreferences = DebugPreferences.getInstance();
        index = debugPreferences.getVideoPlayerType();
        switch (index) {
            case -1:
                typeString = "服务端控制";
                break;
            case 0:
                typeString = "IJK";
                break;
            case 1:
                typeString = "Android";
                break;
            case 2:
                typeString = "TT Player";
                break;
            default:
                break;
        }
        // The next three rows are click rows built with a null listener and given one afterwards;
        // their titles embed the current network type, SIM type and player label.
        NetworkUtils.NetworkType netWorkStatus = NetworkUtils.getNetworkType(getContext());
        TestItem tt = new TestItem("模拟网络类型(" + netWorkStatus.name() + ")", null);
        tt.clickListener = new NetworkTypeDialogClick(this);
        list.add(tt);

        TestItem simTestItem = new TestItem("模拟 SIM 类型(" + SimUtils.getSimType(getContext()) + ")", null);
        simTestItem.clickListener = new SimTypeDialogClick(this);
        list.add(simTestItem);

        TestItem videoTypeItem = new TestItem("播放器类型(" + typeString + ")", null);
        // The player type listener also receives this row so it can rewrite the row's title after
        // a new choice.
        videoTypeItem.clickListener = new PlayerTypeClickListener(this, videoTypeItem);
        list.add(videoTypeItem);

        // The leak count in the title is taken now, while the dialog opened by a click reads the
        // list again.
        list.add(new TestItem("查看内存泄露(" + MemoryLeakMonitor.getLeakedObjects().size() + ")", new MemoryDumpClickListener(this)));

        // Switch rows follow; for example, the API test row starts from key_api_test_environment,
        // the key ApiTestEnvListener writes.
        list.add(new TestItem("使用API测试环境", prefs.getBoolean("key_api_test_environment", false), new ApiTestEnvListener(this, prefs)));
        list.add(new TestItem("强制使用HTTP", DebugPreferences.isForceVideoHttp(activity), new HttpToggleListener(this)));
        list.add(new TestItem("性能监视器", LooperFpsMonitor.shouldMonitor(), new PerfMonitorListener(this)));


        list.add(new TestItem("非UGC频道支持原始比例(需重启)", appSettings.isNonUgcCategoryCoverRatioEnabled(), new RawRatioListener(this)));
        list.add(new TestItem("关闭开屏广告", DebugPreferences.getInstance().getBoolean("key_close_splash_ad", false), new CloseSplashAdListener(this)));
        // The clear and copy rows always start unchecked because they act as one-shot triggers.
        list.add(new TestItem("一键清空所有数据", false, new ClearDataListener(this)));
        list.add(new TestItem("拷贝数据到SD卡", false, new CopyDataListener(this)));
        list.add(new TestItem("视频播放器Toast", DebugPreferences.getInstance().getBoolean("key_video_player_toast", false), new VideoPlayerToastListener(this)));
        list.add(new TestItem("新内核分段下载", appSettings.isLegacyFeatureEnabled(), new PlayerSettingOneListener(this)));
        list.add(new TestItem("TTPlayer使用单独进程", appSettings.isTtplayerSeparateProcess(), new PlayerSettingTwoListener(this)));
        // Integer flags count as on only when they equal 1; other values, including the default 0,
        // show the switch off.
        list.add(new TestItem("开启h265", DebugPreferences.getInstance().getInt("video_h265_enabled", 0) == 1, new H265EnabledListener(this)));
        list.add(new TestItem("开启硬解码",
                DebugPreferences.getInstance().getInt("video_hardware_decode_enabled", 0) == 1, new HardwareDecodeListener(this)));
        list.add(new TestItem("上一个下一个按钮(需重启)", appSettings.isLastNextBtnEnabled(), new LastNextButtonListener(this)));
        list.add(new TestItem("清理缓存测试开关", DebugPreferences.getInstance().getBoolean("video_auto_clean_cache_test_btn_enabled", false),
                new AutoCleanCacheListener(this)));
        list.add(new TestItem("实名认证开关", DebugPreferences.getInstance().getBoolean("video_open_certification_test_btn", false),
                new CertificationTestListener(this)));
        list.add(new TestItem("分享渠道个性化展示开关", DebugPreferences.getInstance().getBoolean("video_open_share_channel_individual",
                false), new ShareChannelListener(this)));
        list.add(new TestItem("关闭push频控", appSettings.isPushLimitClosedForTest(), new PlayerSettingThreeListener(this)));
        // Added only where ActivityUtils reports transition support, so the number of rows can
        // differ between devices.
        if (ActivityUtils.isTransitionSupported()) {
            list.add(new TestItem("Transition Animation", DebugPreferences.getInstance().getBoolean("transition_animation_enabled",
                    false), new TransitionAnimationListener(this)));
        }

        // Any positive value counts as on.
        list.add(new TestItem("朋友圈分享支持图文", appSettings.getVideoWechatMomentsShareWithPic() > 0, new PlayerSettingFourListener(this)));
        list.add(new TestItem("新版搜索框样式(需重启)", com.ss.android.article.base.app.AppData.getInstance().hasFeedPreload(), new FeedStyleListener(this)));
        list.add(new TestItem("播放器内关注引导样式", DebugPreferences.getInstance().getBoolean("media_follow_ui", false), new MediaFollowUiListener(this)));
        list.add(new TestItem("开启Local Server", DebugPreferences.getInstance().getBoolean("local_server_enabled", false), new LocalServerListener(this)));
        list.add(new TestItem("是否使用列表下发播放地址", DebugPreferences.getInstance().getBoolean("use_stream_play_url", true), new StreamPlayUrlListener(this)));
        // Unlike the flags that must equal 1, any nonzero style value shows this switch on.
        list.add(new TestItem("Feed 关注按钮测试", DebugPreferences.getInstance().getInt("video_action_bar_style", 0)
                != 0, new ActionBarStyleDialogListener(this)));

        // Defaults to -1, which shows the switch off, as 0 does; only 1 shows it on.
        list.add(new TestItem("服务端控制播放缓存大小", DebugPreferences.getInstance().getInt("video_server_cache_size_enabled", -1) == 1,
                new ServerCacheSizeListener(this)));
        // Click row, so bindItem hides the switch for it.
        list.add(new TestItem("Push样式", new PushStyleClickListener(this)));
        list.add(new TestItem("4.x 上显示推送悬浮窗", appSettings.isShowFloatWindow4x(), new PlayerSettingFiveListener(this)));
        list.add(new TestItem("V2.1.4 详情页播放体验优化",
                DebugPreferences.getInstance().getInt("video_detail_change_style", 0) == 1, new DetailChangeStyleListener(this)));
        list.add(new TestItem("前台不出推送", appSettings.isHideInForeground(), new PlayerSettingSixListener(this)));

        list.add(new TestItem("关注上频道", com.ss.android.article.base.app.AppSettings.getInstance().followTabInFeedTest.isEnabled(), new FeedSwitchListener(this)));
        list.add(new TestItem("测试模式下强制开启换icon", AppData.isIconSwitchEnabled(activity), new StreamPlayRestartListener(this)));

        list.add(new TestItem("熄屏不出推送", appSettings.isHideNotInteractive(), new PlayerSettingSevenListener(this)));
        list.add(new TestItem("非WI-FI不出推送", appSettings.isHideNotWifi(), new PlayerSettingEightListener(this)));
        list.add(new TestItem("点击push时，跳过AdsAppActivity", appSettings.isSkipAdsActivity(), new PlayerSettingNineListener(this)));
        list.add(new TestItem("若心跳是从短链下来的，显示toask"
                , FantasySettings.getInstance().toastWhenHeartBeatFromPull.isEnabled(), new ToastWhenHeartBeatFromPullListener(this)));
        list.add(new TestItem("Fantasy追帧模式", FantasySettings.getInstance().livePlayerHurryType.isEnabled(), new LivePlayerHurryTypeListener(this)));
        list.add(new TestItem("Fantasy 强制显示入口", FantasySettings.getInstance().forceShowEntry.isEnabled()
                , new ForceShowEntryListener(this)));
        list.add(new TestItem("Fantasy 使用线下测试环境", FantasySettings.getInstance().useTestEnvironment.isEnabled()
                , new UseTestEnvironmentListener(this)));
        list.add(new TestItem("Fantasy 使用HQ测试直播流", FantasySettings.getInstance().useTestLiveSource.isEnabled()
                , new UseTestLiveSourceListener(this)));

        return list;
    }

    void handleHostInput(String host) {
        host = host.trim();
        // Checked before the empty case; an empty string never matches, because the pattern needs
        // a colon followed by at least one digit at the end.
        if (Pattern.compile("^\\s*(.*?):(\\d+)\\s*$").matcher(host).matches()) {
            appSettings.parseVideoPushConfig(host);
            UIUtils.showToast(activity, 0, R.string.event_host_success);
        } else if (TextUtils.isEmpty(host)) {
            appSettings.parseVideoPushConfig("");
            UIUtils.showToast(activity, 0, R.string.event_host_close);
        } else {
            UIUtils.showToast(activity, 0, R.string.event_host_error);
        }
    }

    /**
     * Settings are saved before the process is killed so the changed flag survives the restart.
     */
    void restartApp() {
        ToastUtils.showToast(BaseApplication.getInstance(), "正在重启...");
        appSettings.saveSettings(activity);
        ActivityUtils.killProcess();
    }

    // dump-hprof-permission-handler
    static void requestDumpPermission(Activity activity) {
        PermissionManager.getInstance().requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new HprofDumpPermission());
    }

    /**
     * Called from CopyDataTask; requests the same permission as requestDumpPermission but passes a
     * ClearAppDataPermission result handler.
     */
    static void requestCopyPermission(Activity activity) {
        PermissionManager.getInstance().requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new ClearAppDataPermission());
    }

    /**
     * Callback for input rows, given the text from the row's edit box; when it is set, bindItem
     * renders the row as an input row.
     */
    static interface InputCallback {
        public void onInput(String input);
    }

    /**
     * One settings row whose kind is fixed by the constructor used. If inputCallback is set, the
     * row is an input row; otherwise a set checkedListener shows a switch, and clickListener, if
     * any, handles taps on the whole row. The class is not static, so each row keeps a reference
     * to the fragment.
     */
    class TestItem {
        String title;
        String value;
        String hint;
        boolean checked;
        CompoundButton.OnCheckedChangeListener checkedListener;
        InputCallback inputCallback;
        View.OnClickListener clickListener;

        /**
         * The view this row was last bound to, set by bindItem; PlayerTypeSelectListener uses it
         * to change the title in place. It stays null until the row is first bound.
         */
        ViewGroup itemView;

        public TestItem(String title, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
            this.title = title;
            this.checked = checked;
            this.checkedListener = listener;
        }

        public TestItem(String title, View.OnClickListener clickListener) {
            this.title = title;
            this.clickListener = clickListener;
        }

        public TestItem(String title, String value, String hint, InputCallback callback) {
            this.title = title;
            this.value = value;
            this.hint = hint;
            this.inputCallback = callback;
        }
    }

    /**
     * Binds TestItem rows into the test_setting_item layout. Views are recycled, so every bind
     * resets visibility and listeners for both the input part and the switch part.
     */
    static class TestItemAdapter extends BaseRecyclerAdapter<TestItem> {

        TestItemAdapter(List<TestItem> modules) {
            super(R.layout.test_setting_item, modules);
        }

        @Override
        protected void bindItem(RecyclerViewHolder viewHolder, TestItem item) {
            viewHolder.setText(R.id.txt_test_text, item.title);

            // Input rows hide the switch and show the edit box with the current value and hint,
            // turning nulls into empty strings. They also clear any row click listener left by a
            // recycled view.
            if (item.inputCallback != null) {
                UIUtils.setVisibility(viewHolder.getView(R.id.test_switcher), View.GONE);
                UIUtils.setVisibility(viewHolder.getView(R.id.test_edit_layout), View.VISIBLE);
                EditText editText = (EditText) viewHolder.getView(R.id.test_edit_text);
                editText.setText(ActivityUtils.stringOrDefault(item.value, ""));
                editText.setHint(ActivityUtils.stringOrDefault(item.hint, ""));
                // The OK button handler gets the item and this EditText, so it can read the text
                // at click time.
                viewHolder.getView(R.id.test_edit_ok).setOnClickListener(new ApplyInputClickListener(this, item, editText));
                viewHolder.itemView.setOnClickListener(null);
            } else {
                UIUtils.setVisibility(viewHolder.getView(R.id.test_edit_layout), View.GONE);
                SwitchCompat switcher = (SwitchCompat) viewHolder.getView(R.id.test_switcher);
                if (item.checkedListener != null) {
                    UIUtils.setVisibility(switcher, View.VISIBLE);
                    // The listener is removed before setChecked, so restoring the stored state
                    // does not fire this row's listener or one left from a previous binding; that
                    // would write settings or start one-shot actions.
                    switcher.setOnCheckedChangeListener(null);
                    switcher.setChecked(item.checked);
                    switcher.setOnCheckedChangeListener(item.checkedListener);
                } else {
                    // Cleared even though the switch is hidden, so a recycled switch cannot call
                    // another row's listener.
                    switcher.setOnCheckedChangeListener(null);
                    UIUtils.setVisibility(switcher, View.GONE);
                }
                // May be null, which removes a click handler left from a previous binding.
                viewHolder.itemView.setOnClickListener(item.clickListener);
            }

            item.itemView = (ViewGroup) viewHolder.itemView;
        }
    }

}
