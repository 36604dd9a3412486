/*
 * Hosts the play-history screen: one PlayHistoryFragment under a title bar with back, edit/finish,
 * search and clear controls. The click handlers for those controls are this package's listener
 * classes, which work on the activity's package-visible fields. initViews lays out the toolbar,
 * reads the launch intent and shows the fragment. editMode is the single edit flag that the label,
 * clear button and fragment follow. Time on screen runs from onResume and is logged at most once
 * per resume, by onBackPressed or else by onStop.
 */
package com.alvabex.feature.mine.history;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.activity.SplashAdActivity;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.zenretor.android.R;

public class PlayHistoryActivity extends TitleBarActivity implements LoginStateListener {
    boolean editMode = false;
    PlayHistoryFragment historyFragment = null;
    SpipeData accountManager;
    ResultCallback<Void> deleteCallback;

    private TextView searchButton;
    private long resumeTime;
    private long exitTime;
    private boolean fromListTop;
    private boolean fromNotification = false;
    boolean loginTipPending = false;
    /**
     * When true, the next onStop skips the stay-duration event; onResume resets it to false.
     */
    public boolean exitLogSkipped = false;
    private boolean backPressed = false;
    private AppData appData;
    private NoDataView noDataView;

    private View.OnClickListener backClickListener = new ExitClickListener(this);
    private View.OnClickListener editClickListener = new EditClickListener(this);

    private View.OnClickListener toolbarClickListener = new ToolbarClickListener(this);

    @Override
    protected void initViews() {
        super.initViews();

        accountManager = SpipeData.getInstance();
        appData = AppData.getInstance();
        initLayout();
        parseIntent();
    }

    private void initLayout() {
        initToolbar();
        // Positions the content below the title bar; the cast requires the view's parent to be a
        // RelativeLayout.
        View innerContentView = findViewById(R.id.inner_content_view);
        if (innerContentView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)innerContentView.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.title_bar);
            innerContentView.setLayoutParams(params);
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean fromNotification = intent.getBooleanExtra("from_notification", false);
            int fromView = intent.getIntExtra("from", 0);

            // Only a from value of 1 counts as the list top; any other value, including the
            // missing default 0, reports the source as mine.
            fromListTop = (fromView == 1);

            if (fromNotification) {
                this.fromNotification = true;
            }
        }

        showHistoryFragment();
    }

    private void initToolbar() {
        backButton.setOnClickListener(backClickListener);
        rightTextView.setText(R.string.favorite_btn_edit);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(editClickListener);
        // Resets editMode to false, disables the edit button and hides the clear button until
        // something enables editing.
        setEditState(false, false);

        searchButton = titleBar.addRightTextView(R.id.mine_content_search, R.drawable.material_ic_search, null, toolbarClickListener);
        setSearchEnabled(false);
    }

    public void setEditState(boolean enabled, boolean withText) {
        if (rightTextView != null) {
            // Disabling always returns to the non-edit label and mode; enabling keeps the current
            // mode unless withText asks for a reset. For example, setEditState(true, false) while
            // editing keeps the finish label and a visible clear button.
            if (!enabled || withText) {
                rightTextView.setText(R.string.favorite_btn_edit);
                editMode = false;
            }

            rightTextView.setEnabled(enabled);
            updateClearButton(editMode);
        }
    }

    public void setSearchEnabled(boolean enabled) {
        if (searchButton != null) {
            searchButton.setEnabled(enabled);
            searchButton.setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    void exitPage(String extra) {
        onBackButtonClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notification flag is handed over once and then cleared, so a later resume without a
        // new notification intent passes false.
        SplashAdActivity.start(this, fromNotification);
        this.fromNotification = false;
        this.resumeTime = System.currentTimeMillis();
        this.exitLogSkipped = false;
        backPressed = false;
    }

    private void reportStayDuration(String category) {
        exitTime = System.currentTimeMillis();
        AppLogger2.onEvent("stay_category", EventParamsBuilder.build("category_name", "video_history",
                "stay_time", String.valueOf(exitTime-resumeTime),
                "enter_from", "click_video_history",
                "source", fromListTop? "list_top":"mine"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (noDataView != null) {
            noDataView.onActivityStop();
        }

        // Skipped after a back press, which has already logged the stay, or when exitLogSkipped
        // was set since the last resume.
        if (!exitLogSkipped && !backPressed) {
            reportStayDuration("Exit App");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            refreshHistory();
            boolean fromNotification = intent.getBooleanExtra("from_notification", false);
            if (fromNotification) {
                this.fromNotification = true;
            }
        }
    }

    private void refreshHistory() {
        // With no fragment yet, edit state is reset and a fragment is created; otherwise the
        // existing fragment is asked to update the host's empty state.
        if (historyFragment == null) {
            setEditState(false, false);
            showHistoryFragment();
        } else {
            historyFragment.updateHostEmptyState(true);
        }
    }

    private void showHistoryFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (historyFragment == null) {
            historyFragment = new PlayHistoryFragment();
            transaction.replace(R.id.history_fragment_layout, historyFragment);
        }

        transaction.show(historyFragment);

        // Allowing state loss lets this run after the activity state has been saved, as can happen
        // from onNewIntent, where a plain commit throws IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.history_activity;
    }

    @Override
    public void onBackPressed() {
        // The isFinishing guard stops repeated presses during finishing from logging the stay
        // again.
        if (!isFinishing()) {
            backPressed = true;
            reportStayDuration("Mine");
            super.onBackPressed();
        }
    }

    void logEvent(String eventName) {
        EventTracker.onEvent(this, "history_tab", eventName);
    }

    @Override
    public void onLoginStateChanged(boolean isLogin, int from) {
        if (isViewValid()) {
            if (isLogin) {
                // The tip success event fires once per pending tip, and only for a login while the
                // views are valid.
                if (loginTipPending) {
                    loginTipPending = false;
                    logEvent("login_tip_banner_success");
                }
            }
        }
    }

    void updateClearButton(Boolean enable) {
        // The view with id clear is the one ToolbarClickListener treats as clear-all; it is shown
        // only when enable is true.
        UIUtils.setViewVisibility(titleBar.addRightTextView(R.id.clear, 0, getString(R.string.clear_empty), toolbarClickListener),
                enable? View.VISIBLE : View.GONE);
    }
}
