/*
 * Hosts DiggFragment, the list of liked videos, under a title bar with edit, clear and search
 * controls, and logs stay-time and exit events. initViews sets up the title bar, places the
 * content below it and reads the intent, which shows the fragment. The fragment later calls
 * setEditMode and setSearchEnabled as its data changes. isEditing is shared with
 * ToggleEditClickListener and ClearConfirmListener. enterTime is set in onResume. Stay time is
 * reported on back press, or in onStop unless a detail page was opened or a back press already
 * reported it.
 */
package com.alvabex.feature.mine.collect;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.activity.SplashAdActivity;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.zenretor.android.R;

public class DiggActivity extends TitleBarActivity implements LoginStateListener {

    private NoDataView noDataView;
    private AppData appData;
    /**
     * True while delete controls are shown. ToggleEditClickListener flips it, and setEditMode
     * resets it.
     */
    boolean isEditing = false;
    DiggFragment diggFragment = null;
    private boolean fromNotification = false;
    boolean loginTipPending = false;
    /**
     * Set by DiggFragment.openDetail and cleared in onResume, so onStop skips the stay-time report
     * while a detail page is open.
     */
    public boolean fromDetail = false;
    /**
     * Set on back press so that the following onStop does not report the stay time a second time.
     */
    private boolean isLeavingToMine = false;
    private long enterTime;
    private long exitTime;
    /**
     * Holds the callback that ClearConfirmListener hands to the deletion as a weak proxy.
     */
    ResultCallback<Void> deleteCallback;

    private TextView searchButton;

    @Override
    protected void initViews() {
        super.initViews();
        appData = AppData.getInstance();
        setupTitleBar();
        View contentView = findViewById(R.id.inner_content_view);
        if (contentView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            // The content sits under the title bar.
            params.addRule(RelativeLayout.BELOW, R.id.title_bar);
            contentView.setLayoutParams(params);
        }
        readIntent();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean notification = intent.getBooleanExtra("from_notification", false);
            if (notification) {
                fromNotification = true;
            }
        }
        showFragment();
    }

    private void setupTitleBar() {
        backButton.setOnClickListener(new ExitClickListener(this));
        rightTextView.setText(R.string.favorite_btn_edit);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(new ToggleEditClickListener(this));
        // Starts with the edit button disabled and the clear button hidden until the fragment
        // reports items.
        setEditMode(false, false);
        // clickListener is a field initializer, so it already exists when initViews runs.
        searchButton = titleBar.addRightTextView(R.id.mine_content_search, R.drawable.material_ic_search, null,  clickListener);
        // Search stays disabled until the fragment's prepareState finds items.
        setSearchEnabled(false);

    }

    /**
     * Disabling, or a forced refresh, resets the label and leaves edit mode. Enabling without a
     * refresh keeps the current isEditing, so an open edit session survives a data update.
     * Example: enabled=true and refresh=false with isEditing true leave the clear button visible.
     * The edit button is enabled only when enabled is true.
     */
    public void setEditMode(boolean enabled, boolean refresh) {
        if (!enabled || refresh) {
            rightTextView.setText(R.string.favorite_btn_edit);
            isEditing = false;
        }
        rightTextView.setEnabled(enabled);
        setClearVisible(isEditing);
    }

    public void setSearchEnabled(boolean enabled) {
        // Null until setupTitleBar has created the button. A disabled button is also drawn at half
        // alpha.
        if (searchButton != null) {
            searchButton.setEnabled(enabled);
            searchButton.setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    private View.OnClickListener clickListener = new ClearOrSearchClickListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.digg_activity;
    }

    /**
     * The action string is ignored; every call goes back.
     */
    void handleAction(String action) {
        goBack();
    }

    @Override
    public void onBackPressed() {
        // A second back press while finishing is ignored. The flag stops onStop from reporting
        // again.
        if (!isFinishing()) {
            isLeavingToMine = true;
            reportStayTime("Mine");
            super.onBackPressed();
        }
    }

    /**
     * Logs exit_list only when type equals "exit"; any other value logs nothing.
     */
    void reportExit(String type) {
        if (StringUtils.equal("exit", type)) {
            AppLogger2.logEvent("exit_list", EventParamsBuilder.build("category_name", "favorite"));
        }
    }

    @Override
    public void onLoginStateChanged(boolean login, int platform) {
        if (isActive()) {
            if (login && loginTipPending) {
                loginTipPending = false;
                reportExit("login_tip_banner_success");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fromNotification is used once here, so a later resume without a new notification intent
        // passes false.
        SplashAdActivity.start(this, fromNotification);
        fromNotification = false;
        // Starts the interval that reportStayTime measures.
        enterTime = System.currentTimeMillis();
        fromDetail = false;
        isLeavingToMine = false;
    }

    /**
     * Stay time is exitTime minus the last onResume time. Example: resumed at 10000 ms and left at
     * 25000 ms reports "15000".
     */
    private void reportStayTime(String category) {
        exitTime = System.currentTimeMillis();
        AppLogger2.logEvent("stay_category",
                EventParamsBuilder.build("stay_time", String.valueOf(exitTime - enterTime),
                        "category_name", "favorite",
                        "enter_from", "click_favorite"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (noDataView != null) {
            noDataView.onActivityStop();
        }
        // Reports only when the user left neither for a detail page nor by a back press that
        // already reported.
        if (!fromDetail && !isLeavingToMine) {
            reportStayTime("Exit App");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // The content is reloaded first. The new notification flag takes effect at the next
            // onResume.
            reloadContent();
            boolean notification = intent.getBooleanExtra("from_notification", false);
            if (notification) {
                fromNotification = true;
            }
        }

    }

    /**
     * With no fragment yet, it resets edit mode and creates the fragment. Otherwise it forces the
     * fragment to push its empty state, which also ends edit mode because the refresh flag is
     * true.
     */
    private void reloadContent() {
        if (diggFragment == null) {
            setEditMode(false, false);
            showFragment();
        } else {
            diggFragment.notifyParentEmptyState(true);
        }
    }

    /**
     * The fragment is created and added only once; later calls just show it.
     * commitAllowingStateLoss lets the commit go through even after the activity state was saved.
     */
    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (diggFragment == null) {
            diggFragment = new DiggFragment();
            transaction.replace(R.id.digg_fragment_layout, diggFragment);
        }
        transaction.show(diggFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Gets the clear button through addRightTextView with R.clear and the shared clickListener,
     * and shows it only while visible is true. A null Boolean would throw on unboxing.
     */
    void setClearVisible(Boolean visible) {
        View clear = titleBar.addRightTextView(R.id.clear, 0, getString(R.string.clear_empty), clickListener);
        UIUtils.setViewVisibility(clear, visible ? View.VISIBLE : View.GONE);
    }

}
