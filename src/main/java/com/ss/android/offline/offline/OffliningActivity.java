/*
 * Screen that hosts OfflineFragment under a title bar with edit and clear buttons. The title
 * depends on download mode and on whether MobileFlowManager reports flow use. The activity listens
 * for network changes from initViews until onDestroy. OfflineAdapter calls updateEditState and
 * refreshList as its item count changes, which keeps editMode, the edit button, the clear button
 * and the fragment's empty view consistent.
 */
package com.ss.android.offline.offline;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.api.NetworkChangeListener;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.feature.flow.MobileFlowManager;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.zenretor.android.R;

public class OffliningActivity extends TitleBarActivity implements NetworkChangeListener {

    OfflineFragment fragment;
    AppSettingsService user;

    @Override
    protected void initViews() {
        super.initViews();
        initTitleBar();
        initFragment();
        // Registered after the fragment exists; onDestroy unregisters it so the listener does not
        // outlive the activity.
        LoginHelper.registerNetworkListener(this);
    }

    private void initTitleBar() {
        initTitle();
    }

    private void initTitle() {
        user = ModuleContainer.getService(AppSettingsService.class);
        final int title;
        // Four possible titles: the mode picks download or offline wording, and flow use picks the
        // free variant.
        if (user.isDownloadMode()) {
            title = MobileFlowManager.getInstance().hasFlowUsed() ? R.string.free_download_state_downloading : R.string.download_state_downloading;
        } else {
            title = MobileFlowManager.getInstance().hasFlowUsed() ? R.string.free_offline_cache_now : R.string.offline_cache_now;
        }
        titleView.setText(title);
        rightTextView.setText(R.string.favorite_btn_edit);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(editClickListener);
        // Enables editing without forcing a reset; editMode is still false here, so the clear
        // button starts hidden.
        updateEditState(true, false);
    }

    private void initFragment() {
        showOfflineFragment();
    }

    private void showOfflineFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment == null) {
            fragment = new OfflineFragment();
            ft.replace(R.id.offline_fragment_layout, fragment);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offline_activity;
    }

    boolean editMode = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginHelper.unregisterNetworkListener(this);

    }

    public void updateEditState(boolean enable, boolean forceRestore) {
        if (rightTextView != null) {
            if (!enable || forceRestore) {
                rightTextView.setText(R.string.favorite_btn_edit);
                editMode = false;
            }
            rightTextView.setEnabled(enable);
            updateClearButton(editMode);
        }
    }

    void updateClearButton(Boolean enable) {
        TextView butClear = titleBar.addRightTextView(R.id.clear, 0, this.getString(R.string.clear_empty), clearClickListener);
        UIUtils.setVisibility(butClear, enable ? View.VISIBLE : View.GONE);
        if (enable) {
            butClear.setOnClickListener(clearClickListener);
        }
    }

    private View.OnClickListener editClickListener = new EditToggleClickListener(this);

    private View.OnClickListener clearClickListener = new ClearAllClickListener(this);

    public void refreshList() {
        // Needs the fragment that initFragment creates; OfflineAdapter.getItemCount calls this
        // whenever the list is empty.
        fragment.updateEmptyView();
    }

    @Override
    public void onNetworkChanged(NetworkUtils.NetworkType networkType) {
        // Ignores changes while the activity is not active.
        if (!isActive()) {
            return;
        }
        // On Wi-Fi the title drops back to the non-free wording; other network types leave it as
        // it is.
        if (LoginHelper.isWifi()) {
            if (titleView != null) {
                int title;
                if (user != null && user.isDownloadMode()) {
                    title = R.string.download_state_downloading;
                } else {
                    title = R.string.offline_cache_now;
                }
                titleView.setText(title);
            }
        }
    }

}
