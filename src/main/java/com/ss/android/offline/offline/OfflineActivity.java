/*
 * Screen that hosts OfflineFragment2 under a title bar with an edit toggle and a clear button,
 * plus a top container in which a video controller is created on demand. initViews initializes
 * OfflineManager, fetches the settings service, sets up the title bar, adds the fragment and
 * records the start time. updateEditState and updateClearButton keep the edit flag and the clear
 * button in step. Every way of leaving the page logs a stay_category event that includes the time
 * spent.
 */
package com.ss.android.offline.offline;

import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.module.video.BaseVideoActivity;
import com.ss.android.module.video.VideoControllerProvider;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.offline.cache.OfflineManager;
import com.zenretor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineActivity extends BaseVideoActivity {

    OfflineFragment2 fragment;
    AppSettingsService user;
    protected FrameLayout videoContainer;
    /**
     * Zero until initViews runs; reportBackEvent leaves out stay_time while it is still zero.
     */
    private long startTime = 0L;

    @Override
    protected void initViews() {
        super.initViews();
        OfflineManager.getInstance().init();
        // Must be set before initVideoContainer, because its findVideoView call reads
        // isDownloadMode.
        user = ModuleContainer.getService(AppSettingsService.class);
        initVideoContainer();
        initFragment();
        startTime = SystemClock.elapsedRealtime();
    }

    private void initVideoContainer() {
        findVideoView();
        if (rootView != null) {
            // videoContainer stays null if this view is missing or is not a FrameLayout, and then
            // getVideoController creates nothing.
            View holder = rootView.findViewById(R.id.top_video_holder);
            if (holder instanceof FrameLayout) {
                videoContainer = (FrameLayout) holder;
            }
        }
    }

    private void findVideoView() {
        if (user.isDownloadMode()) {
            titleView.setText(R.string.mine_item_download);
        } else {
            titleView.setText(R.string.mine_item_offline);
        }
        rightTextView.setText(R.string.favorite_btn_edit);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(editClickListener);
        // Enables the edit button and forces editMode to false, so the clear button starts hidden.
        updateEditState(true, true);
    }

    private void initFragment() {
        showOfflineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offline_activity;
    }

    private void showOfflineFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment == null) {
            fragment = new OfflineFragment2();
            // replace is issued only the first time; later calls show the same fragment again.
            ft.replace(R.id.offline_fragment_layout, fragment);
        }
        ft.show(fragment);
        // Commits even after state has been saved, accepting that this change may be lost if the
        // activity is restored.
        ft.commitAllowingStateLoss();
    }

    boolean editMode = false;

    @Override
    public IXGVideoController getVideoController() {
        // Created on first request and reused afterwards; returns null while there is no
        // videoContainer.
        if (videoController == null) {
            if (videoContainer != null) {
                VideoControllerProvider provider = ModuleContainer.getService(VideoControllerProvider.class);
                videoController = provider.createVideoController(this, videoContainer,true);
                videoController.setControllerListener(getControllerListener());
            }
        }
        return videoController;
    }

    public void updateEditState(boolean enable, boolean forceRestore) {
        if (rightTextView != null) {
            // Disabling or forcing resets the label to edit and leaves edit mode: (false, false)
            // still resets, while (true, false) keeps the current mode.
            if (!enable || forceRestore) {
                rightTextView.setText(R.string.favorite_btn_edit);
                editMode = false;
            }
            rightTextView.setEnabled(enable);
            updateClearButton(editMode);
        }
    }

    void updateClearButton(Boolean enable) {
        int res = R.id.clear;

        // Gets the clear text view from the title bar under id R.id.clear, then shows it only
        // while enable is true.
        TextView butClear = titleBar.addRightTextView(res, 0, this.getString(R.string.clear_empty), clearClickListener);

        UIUtils.setVisibility(butClear, enable ? View.VISIBLE : View.GONE);

        if (enable) {
            butClear.setOnClickListener(clearClickListener);
        }
    }

    private View.OnClickListener editClickListener = new EditToggleListener(this);

    private View.OnClickListener clearClickListener = new ClearAllListener(this);

    @Override
    protected void onPause() {
        super.onPause();
        if (videoController != null) {
            videoController.pause();
        }
    }

    @Override
    public void goBack() {
        reportBackEvent("page_close_button");
        super.goBack();
    }

    @Override
    protected void onGestureBack() {
        reportBackEvent("gesture");
        super.onGestureBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs only the first back key event, not the auto-repeats from a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            reportBackEvent("page_close_key");
        }
        return super.onKeyDown(keyCode, event);
    }

    private void reportBackEvent(String backType) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("back_type", backType);
            extra.put("enter_from", "click_other");
            extra.put("category_name", "video_cache");
            if (startTime != 0L) {
                extra.put("stay_time", SystemClock.elapsedRealtime() - startTime);
            }
        } catch (JSONException e) {
            // If a put fails, the event is still sent with whatever fields were added before it.
            e.printStackTrace();
        }
        AppLogger2.onEvent("stay_category", extra);
    }
}
