/*
 * Shows a web page fragment under a title bar and configures it entirely from intent extras.
 * setupWindow runs before the superclass onCreate, and initViews then reads the extras, sets
 * orientation, swipe and title bar look, and copies the values the page needs into a Bundle for
 * the fragment that createFragment supplies. The fragment is held only weakly, so refreshPage and
 * getWebView recheck it on each use. Toolbar and popup menu taps come back through
 * ToolbarClickListener and MenuItemClickListener to the package-private helpers here. Back first
 * walks the WebView history and reveals a close-all button after a delay.
 */
package com.ss.android.newmedia.activity.browser;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.clipboard.ClipboardCompat;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.BrowserFragmentProvider;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.newmedia.activity.AdFrom;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BrowserActivity extends TitleBarActivity implements ToolbarHost, ProgressListener {
    /**
     * Links the string keys accepted by setOperationVisible to popup menu item ids; the lookup
     * walks values() in declaration order.
     */
    protected static enum OperationButton {
        refresh(R.id.refresh, "refresh"),
        copylink(R.id.copylink, "copylink"),
        openwithbrowser(R.id.openwithbrowser, "openwithbrowser");
        public int viewId;
        public String key;
        
        private OperationButton(int viewId,String key){
            this.viewId = viewId;
            this.key = key;
        }
    }
    
    /**
     * Menu item ids hidden through setOperationVisible, checked each time the popup menu is built;
     * the list stays null until the first hide and holds each id at most once.
     */
    private List<Integer> hiddenButtonIds;
    View closeAllView;
    /**
     * When set, the progress bar fades in and out instead of switching visibility at once.
     */
    private boolean useAnim = false;
    private boolean useSwipe = true;
    protected String title = "";
    private WeakReference<BrowserFragmentHost> ref;
    private boolean hideCloseButton;
    private ProgressBar progressBar;
    private int swipeMode = 0;
    /**
     * Uses the values of applyOrientation; it defaults to 1, portrait, and becomes 0 for ad pages
     * unless portrait is forced.
     */
    private int orientation = 1;
    /**
     * Tracks the last setLoadProgress or hideProgress call even when the layout has no progress
     * bar.
     */
    public boolean progressVisible = false;
    private boolean hideMore;
    /**
     * Set in setupWindow; when true, back leaves the page without walking WebView history and
     * never reveals the close button.
     */
    private boolean isBackDisabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run ahead of super.onCreate, so isBackDisabled and the status bar colour are
        // in place before the superclass builds the screen.
        setupWindow();
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // On API 11 and later the window does not resize or pan when the keyboard opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = this.getIntent();
        String url = null;
        boolean showToolbar = false;
        String referer = null;
        long adId = 0L;
        String appPackageName = null;
        boolean isFromAppAd = false;
        int appAdFrom = 0;
        boolean userWebviewTitle = false;
        String downloadUrl = null;
        String downloadAppName = null;
        String appExtra = null;
        String appLogExtra = null;
        boolean noHwAcceleration = false;
        String gdLabel = null;
        String gdExtJson = null;
        String webviewTrackKey = null;
        String wap_headers = null;
        boolean isDetailLandingPage = false;
        // With a null intent every local keeps its default and title is null, so the fallback
        // title is used.
        if (intent != null) {
            url = intent.getDataString();
            showToolbar = intent.getBooleanExtra("show_toolbar", false);
            this.useAnim = intent.getBooleanExtra("use_anim", false);
            // If the extra is absent, swiping is on with a 30 dp margin; if it is present, its
            // value is used and the margin is left alone.
            if (intent.hasExtra("use_swipe")) {
                this.useSwipe = intent.getBooleanExtra("use_swipe", true);
            } else {
            	this.useSwipe = true;
            	this.setSwipeMargin(DimenUtils.dip2Px(30.0F));
            }
            swipeMode = intent.getIntExtra("swipe_mode", 0);
            referer = intent.getStringExtra("referer");
            this.orientation = intent.getIntExtra("orientation", 1);
            boolean isForcePortrait = intent.getBooleanExtra("force_portrait", false);
            adId = intent.getLongExtra("ad_id", 0L);
            // Example: ad_id 42 with force_portrait false gives orientation 0, which follows the
            // sensor, even when the orientation extra says 1.
            if (adId > 0 && !isForcePortrait) {
                this.orientation = 0;
            }
            appPackageName = intent.getStringExtra("bundle_app_package_name");
            userWebviewTitle = intent.getBooleanExtra("bundle_user_webview_title", false);
            isFromAppAd = intent.getBooleanExtra("bundle_is_from_app_ad", false);
            appAdFrom = intent.getIntExtra("bundle_app_ad_from", 0);
            downloadUrl = intent.getStringExtra("bundle_download_url");
            downloadAppName = intent.getStringExtra("bundle_download_app_name");
            appExtra = intent.getStringExtra("bundle_download_app_extra");
            appLogExtra = intent.getStringExtra("bundle_download_app_log_extra");
            noHwAcceleration = intent.getBooleanExtra("bundle_no_hw_acceleration",
                    false);
            // gd统计参数
            gdLabel = intent.getStringExtra("gd_label");
            gdExtJson = intent.getStringExtra("gd_ext_json");

            webviewTrackKey = intent.getStringExtra("webview_track_key");

            wap_headers = intent.getStringExtra("wap_headers");
            hideMore = intent.getBooleanExtra("hide_more", false);
            isDetailLandingPage = intent.getBooleanExtra("bundle_detail_landing_page", false);
            boolean transparent = intent.getBooleanExtra("bundle_transparent_title", false);
            // A transparent title hides the title and right text, changes the layout rules of the
            // fragment container and progress bar, and, under a translucent status bar, moves both
            // down by the status bar height.
            if(transparent) {
                titleBarContainer.setBackgroundResource(R.color.transparent);
                DimenUtils.setLayoutRules(findView(R.id.browser_fragment), new int[]{3, 0});
                DimenUtils.setLayoutRules(findView(R.id.ss_htmlprogessbar), new int[]{3, 0});
                UIUtils.setViewVisibility(rightTextView, View.GONE);
                UIUtils.setViewVisibility(titleView, View.GONE);
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_back, 0,0,0);

                if(StatusBarUtils.isTranslucentStatusBar(this)){
                    int height = UIUtils.getStatusBarHeight(this);
                    UIUtils.updateLayoutMargin(findView(R.id.browser_fragment), -3, height, -3, -3);
                    UIUtils.updateLayoutMargin(findView(R.id.ss_htmlprogessbar), -3, height, -3, -3);
                }

            }

            // The colour is applied again here through StatusBarUtils, on top of the API 21 window
            // call in setupWindow.
            if(intent.hasExtra("bundle_status_bar_color")) {
                int statusBarColor = intent.getIntExtra("bundle_status_bar_color", StatusBarUtils.defaultColor);
                StatusBarUtils.setStatusBarColor(this, statusBarColor, false);
            }

            if(backButton != null && intent.hasExtra("bundle_back_btn_tint")) {
                Drawable back = getResources().getDrawable(R.drawable.video_back);
                if(back != null) {
                    // mutate keeps the colour filter on this drawable only, so other users of the
                    // same resource stay untinted.
                    back = back.mutate();
                    if(intent.hasExtra("bundle_back_btn_tint")) {
                        back.setColorFilter(intent.getIntExtra("bundle_back_btn_tint", -1),PorterDuff.Mode.SRC_ATOP);
                    }
                    // setCompoundDrawables needs explicit bounds, unlike the WithIntrinsicBounds
                    // call used for the transparent title.
                    back.setBounds(0,0,back.getIntrinsicWidth(),back.getIntrinsicHeight());
                }
                backButton.setCompoundDrawables(back, null, null, null);
            }

            hideCloseButton = intent.getBooleanExtra("bundle_hide_close_btn", false);

        }
        applyOrientation(this.orientation);
        setSwipeEnabled(this.useSwipe);
        String title = null;
        if (intent != null) {
            title = intent.getStringExtra("title");
        }
        int browserAdChannel;
        // With an intent the channel defaults to AdFrom.DEFAULT; without one it is -1, which the
        // check further down leaves out of the fragment args.
        if (intent != null) {
            browserAdChannel = intent.getIntExtra("browser_ad_channel",
                    AdFrom.DEFAULT.mIntValue);
        } else {
            browserAdChannel = -1;
        }
        title = StringUtils.isEmpty(title) ? this.getString(R.string.ss_title_browser) : title;
        this.title = title;
        this.titleView.setText(title);
        // Only an HTTP URL gets a fragment; any other URL, or none, finishes the activity.
        if (com.bytedance.article.common.util.UrlUtils.isHttpUrl(url)) {
            Bundle args = new Bundle();
            args.putString("bundle_url", url);
            args.putBoolean("show_toolbar", showToolbar);
            args.putBoolean("bundle_user_webview_title", userWebviewTitle);
            args.putBoolean("bundle_detail_landing_page", isDetailLandingPage);
            // Empty optional values are left out instead of stored as empty strings, so the
            // fragment sees the key as absent.
            if (!StringUtils.isEmpty(webviewTrackKey)) {
                args.putString("webview_track_key", webviewTrackKey);
            }
            if (!StringUtils.isEmpty(referer)) {
                args.putString("referer", referer);
            }
            if (adId > 0) {
                args.putLong("ad_id", adId);
            }
            if (!StringUtils.isEmpty(appPackageName)) {
                args.putString("package_name", appPackageName);
            }
            if (noHwAcceleration) {
                args.putBoolean("bundle_no_hw_acceleration", noHwAcceleration);
            }
            if (!StringUtils.isEmpty(gdLabel)) {
                args.putString("gd_label", gdLabel);
            }
            if (!StringUtils.isEmpty(gdExtJson)) {
                args.putString("gd_ext_json", gdExtJson);
            }
            if (!StringUtils.isEmpty(appLogExtra)) {
                args.putString("bundle_download_app_log_extra", appLogExtra);
            }
            if (browserAdChannel >= 0) {
                args.putInt("browser_ad_channel", browserAdChannel);
            }

            // The download extras travel together and only for an app ad with a non-empty download
            // URL; the app name and extra may still be null.
            if (isFromAppAd && !StringUtils.isEmpty(downloadUrl)) {
                args.putString("bundle_download_url", downloadUrl);
                args.putString("bundle_download_app_name", downloadAppName);
                args.putBoolean("bundle_is_from_app_ad", isFromAppAd);
                args.putInt("bundle_app_ad_from", appAdFrom);
                args.putString("bundle_download_app_extra", appExtra);
            }
            if(!StringUtils.isEmpty(wap_headers)){
                args.putString("wap_headers", wap_headers);
            }
            // This is copied only when the caller set it, so the fragment otherwise keeps its own
            // default.
            if(intent != null && intent.hasExtra("bundle_load_no_cache")){
                args.putBoolean("bundle_load_no_cache", intent.getBooleanExtra("bundle_load_no_cache", false));
            }
            BrowserFragmentHost fragment = this.createFragment();
            // A weak reference does not keep the fragment alive, so each later use goes through a
            // null and isAttached check.
            this.ref = new WeakReference<BrowserFragmentHost>(fragment);
            fragment.setAutoLoad(true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Arguments are set and the fragment is attached only for a Fragment instance. An
            // existing tag is replaced rather than added, so a recreated activity does not stack a
            // second fragment under the same tag.
            if(fragment instanceof Fragment) {
	            ((Fragment)fragment).setArguments(args);
	            if (this.getSupportFragmentManager().findFragmentByTag("browser_fragment_tag") == null) {
	                transaction.add(R.id.browser_fragment, (Fragment)fragment, 
	                        "browser_fragment_tag");
	            } else {
	                transaction.replace(R.id.browser_fragment, (Fragment)fragment, 
	                        "browser_fragment_tag");
	            }
            }
            // commitAllowingStateLoss commits even after the state has been saved, where commit
            // would throw; the change is then lost if the state is restored.
            transaction.commitAllowingStateLoss();
            this.backButton.setOnClickListener(this.toolbarClickListener);
            titleBar.setRightTextDrawableRes((ColorUtils.resolveDrawableRes(R.drawable.material_ic_more_vert)));
            // The close-all button is created hidden; onBackPressed reveals it later.
            closeAllView = titleBar.addRightTextView(R.id.close_all_webpage, ColorUtils.resolveDrawableRes(R.drawable.material_ic_clear), null, null);
            UIUtils.setViewVisibility(closeAllView, View.GONE);

            this.rightTextView.setOnClickListener(this.toolbarClickListener);
            closeAllView.setOnClickListener(this.toolbarClickListener);
            if (hideMore){
                // INVISIBLE keeps the button's space in the title bar, whereas GONE would give it
                // up.
                rightTextView.setVisibility(View.INVISIBLE);
            }
            progressBar = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);
            if (progressBar != null){
                // The bar is raised by 4 dp so it draws above the page content.
                ViewCompat.setElevation(progressBar, UIUtils.dip2Px(this, 4));
            }

        } else {
            this.finish();
        }
    }

    // 0: follow the sensor, 1: portrait, 2: landscape
    /**
     * Window setup from the intent, before the content exists: the status bar colour and whether
     * back skips the page history.
     */
    protected void setupWindow() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        isBackDisabled = intent.getBooleanExtra("bundle_disable_back", false);
        // The window colour is set only on API 21 and later, and it falls back to 0 if the extra
        // cannot be read as an int.
        if (intent.hasExtra("bundle_status_bar_color") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(intent.getIntExtra("bundle_status_bar_color", 0));
        }
    }

    /**
     * Shows a tip sent by the page.
     */
    public void showSearchTip(String tip, int type) {
        // A null or empty tip shows nothing.
        if (!android.text.TextUtils.isEmpty(tip)) {
            android.widget.Toast.makeText(this, tip, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any value other than 1 or 2 follows the sensor; for example, 5 gives
     * SCREEN_ORIENTATION_SENSOR, the same as 0.
     */
    public void applyOrientation(int orientation) {
        switch (orientation) {
            case 0:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case 1:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
        }
    }

    @Override
    public void setLoadProgress(int progress) {
        // The flag is set even when the bar is missing, so isProgressShown follows the calls and
        // not the view.
        progressVisible = true;
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
            // The fade-in starts only when the bar changes from hidden to shown, so repeated
            // progress updates do not restart it.
            if (this.progressBar.getVisibility() != View.VISIBLE) {
                if (this.useAnim) {
                    Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                    this.progressBar.startAnimation(anim);
                }
                this.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideProgress() {
        progressVisible = false;
        // This fades out and hides only a bar that is visible; the flag is cleared in any case.
        if (this.progressBar != null && this.progressBar.getVisibility() == View.VISIBLE) {
            if (this.useAnim) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                this.progressBar.startAnimation(anim);
            }
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isProgressShown() {
        return progressVisible;
    }

    /**
     * 创建Fragment,如果要使用自定义的Fragment,继承BrowserActivity然后重写此方法，返回子类的Fragment
     */
    protected BrowserFragmentHost createFragment(){
        BrowserFragmentProvider m = ModuleContainer.getModule(BrowserFragmentProvider.class);
        return m != null ? m.createBrowserFragment() : null;
    }

    void refreshPage(){
        // Does nothing once the fragment has been collected or detached.
        BrowserFragmentHost host = this.ref != null ? this.ref.get() : null;
        if(host != null && host.isAttached()){
            host.reload();
        }
    }
    
    void openInExternalBrowser(String url){
        if(!StringUtils.isEmpty(url)){
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    void copyLink(String url){
        // A null or empty URL copies nothing and shows no toast; otherwise the link is copied with
        // an empty clip label.
        if(!StringUtils.isEmpty(url)){
            ClipboardCompat.setText(this, "", url);
            showToast(0, R.string.toast_copylink_success);
        }
    }

    void showToast(int duration,int resId){
        UIUtils.displayToast(this, duration, resId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }
    
    /**
     * Field initializers run at construction, before onCreate, so these listeners already exist
     * when initViews attaches them.
     */
    private View.OnClickListener toolbarClickListener = new ToolbarClickListener(this);

    PopupMenu.OnMenuItemClickListener menuClickListener = new MenuItemClickListener(this);

    /**
     * Returns null when the fragment has been collected or detached, and callers skip their action
     * in that case.
     */
    WebView getWebView(){
        BrowserFragmentHost host = this.ref != null ? this.ref.get() : null;
        if(host != null && host.isAttached()){
            return  host.getWebView();
        }
        return null;
    }

    @Override
    public void goBack(){
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The close button is scheduled only while it is hidden. Example: the first back press
        // posts CloseButtonRunnable and the button shows 300 ms later; later presses see it
        // visible and post nothing.
        if (!isBackDisabled && closeAllView != null && closeAllView.getVisibility() != View.VISIBLE && !hideCloseButton){
            closeAllView.postDelayed(new CloseButtonRunnable(this), 300);
        }
        WebView view = this.getWebView();
        // With back disabled the activity leaves even when the WebView has history.
        if(!isBackDisabled && view != null && view.canGoBack()){
            view.goBack();
        }else{
            goBack();
        }
    }
    
    void hideMenuItem(Menu menu,int menuItemId){
        // Only ids recorded in hiddenButtonIds are hidden, so a null or empty list leaves the menu
        // unchanged.
        if(menu != null && hiddenButtonIds != null && !hiddenButtonIds.isEmpty()){
            if(hiddenButtonIds.contains(menuItemId)){
                MenuItem item = menu.findItem(menuItemId);
                if(item != null){
                    item.setVisible(false);
                }
            }
        }
    }
    
    @Override
    public void setOperationVisible(String key, int visible) {
        // An unknown or empty key leaves menuItemId at -1 and changes nothing.
        if(!StringUtils.isEmpty(key)){
            int menuItemId = -1;
            for(OperationButton operation : OperationButton.values()){
                if(key.equals(operation.key)){
                    menuItemId = operation.viewId;
                    break;
                }
            }
            // Example: key "copylink" with visible 0 hides that view and adds its id once; a later
            // call with visible 1 shows it and removes the id. Any value other than 1 hides the
            // view.
            if(menuItemId > 0){
                
                UIUtils.setViewVisibility(findViewById(menuItemId), visible == 1 ? View.VISIBLE : View.GONE);
                if(visible == 1){
                    if(hiddenButtonIds != null){
                        // The id is boxed so List.remove(Object) removes the element; remove(int)
                        // would treat the id as an index.
                        hiddenButtonIds.remove(Integer.valueOf(menuItemId));
                    }
                    return;
                }
                if(hiddenButtonIds == null){
                    hiddenButtonIds = new ArrayList<Integer>();
                }
                if(!hiddenButtonIds.contains(menuItemId)){
                    hiddenButtonIds.add(menuItemId);
                }
            }
        }
    }
}
