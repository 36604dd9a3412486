/*
 * Shows a title-barred screen hosting UgcUploadListFragment, plus a floating upload button when
 * the UGC module is enabled. onCreate and onDestroy bracket the page's life with onPageCreate and
 * onPageDestroy on the upload service proxy. The time at the end of onCreate is kept so
 * reportStayCategory can log how long the page stayed open, for example when the back key is
 * pressed.
 */
package com.alvabex.feature.mine.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.module.ugc.UgcModule;
import com.ss.android.module.ugc.UploadServiceProxy;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.zenretor.android.R;

import org.json.JSONObject;

public class MineVideoActivity extends TitleBarActivity {

    private long startTime = 0L;

    /**
     * A null context falls back to the application instance, and a context that is not an Activity
     * gets FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from outside
     * an activity.
     */
    public static Intent createIntent(Context context) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        Intent intent = new Intent(context, MineVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_video_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UploadServiceProxy.getInstance().onPageCreate();

        setupVideoContainer();
        setupUploadButton();
        addVideoFragment();

        setOnBackPressedListener(new BackPressListener(this));

        // Recorded last, after the views and fragment are set up; until then startTime is 0 and
        // reportStayCategory leaves out stay_time.
        startTime = SystemClock.elapsedRealtime();
    }

    private void setupVideoContainer() {
        titleBarContainer.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new CloseClickListener(this));

        LinearLayout containerLayout = (LinearLayout) findViewById(R.id.video_fragment_container);
        if (containerLayout != null) {
            // This cast assumes the container sits in a RelativeLayout, and the rule places it
            // below the title bar so the bar, now visible, does not cover the list.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
            containerLayout.setLayoutParams(layoutParams);
        }
    }

    private void addVideoFragment() {
        // commitAllowingStateLoss lets the transaction go through even after state was saved,
        // though such a commit can be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().add(R.id.video_fragment_container, new UgcUploadListFragment(), "tag_mine_upload_video_fragment").commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 logs only the first key-down of a press, not the repeats sent while
        // the key is held.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            reportStayCategory("page_close_key");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UploadServiceProxy.getInstance().onPageDestroy();
    }

    private void setupUploadButton() {
        // The button is added only when the module is enabled and the root view exists, and a null
        // button is skipped.
        if (ModuleContainer.getModule(UgcModule.class).isEnabled() && rootView != null) {
            UploadButtonClickListener uploadButtonClickListener = new UploadButtonClickListener(this);
            FloatingActionButton fab = ViewUtils.addFloatingActionButton(rootView, R.drawable.material_ic_videocam_white);
            if (fab != null) {
                fab.setOnClickListener(uploadButtonClickListener);
            }
        }
    }

    void reportStayCategory(String backType) {
        JSONObject extValue = new JSONObject();
        try {
            extValue.put("back_type", backType);
            extValue.put("enter_from", "click_other");
            extValue.put("category_name", "my_video");
            // Example: with startTime 12000 and a report at elapsedRealtime 15000, stay_time is
            // 3000 ms; this clock keeps counting through device sleep.
            if (startTime != 0) {
                extValue.put("stay_time", SystemClock.elapsedRealtime() - startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.ss.android.common.applog.AppLogger2.onEventWithParams("stay_category", extValue);
    }

}
