/*
 * Search screen that hides the base title bar and hosts a single SearchFragment. The fragment is
 * built from the launching intent's extras. The activity logs an enter event while views are set
 * up and a stay event when it is destroyed; enterTime, set during setup, links the two. Back
 * presses are held while the fragment reports a web result ready, and progress callbacks are
 * forwarded to the fragment.
 */
package com.ss.android.article.base.feature.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.ActivityAnimHelper;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.helper.ActivityHelper;
import com.ss.android.newmedia.activity.SplashAdActivity;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.ss.android.newmedia.activity.browser.ProgressListener;
import com.zenretor.android.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchActivity extends TitleBarActivity implements ProgressListener {

    /**
     * When true, back presses are never held by the result check in onBackPressed.
     */
    boolean slideOutLeft = false;

    /**
     * Runs before the base activity is created: the exit direction is read from the intent here,
     * so it is already known while the transition is set up.
     */
    protected void onPreCreate() {
        Intent intent = getIntent();
        if (intent != null) {
            slideOutLeft = intent.getBooleanExtra("slide_out_left", false);
        }
    }
    protected SearchFragment searchFragment;
    private String keyword;
    private String from;
    private String enterFrom;
    private long enterTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before onPreCreate and super.onCreate run, so it is already in place during
        // base-class creation.
        if (ActivityUtils.supportsTransition() && ActivityAnimHelper.canAnimate(this)) {
            transType = 1;
        }
        onPreCreate();
        super.onCreate(savedInstanceState);
        // Both this and the later call in initViews replace the whole soft-input mode, so
        // whichever runs last decides the final mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView.setBackgroundResource(R.color.material_default_window_bg);
        titleBarContainer.setVisibility(View.GONE);

        searchFragment = new SearchFragment();

        Intent intent = getIntent();
        if (intent != null) {
            slideOutLeft = intent.getBooleanExtra("slide_out_left", false);

            keyword = intent.getStringExtra("keyword");
            from = intent.getStringExtra("from");
            enterFrom = intent.getStringExtra("enter_from");
            long groupId = intent.getLongExtra("group_id", 0L);
            long itemId = intent.getLongExtra("item_id", 0L);
            int aggrType = intent.getIntExtra("aggr_type", 0);
            ArrayList<String> hotSearchingWordList = intent.getStringArrayListExtra("hot_searching_wordlist");
            String default_search_hint = intent.getStringExtra("default_search_hint");

            Bundle b = new Bundle();
            // keyword, from and enter_from are added only when non-empty, so the fragment finds no
            // key rather than an empty string. The ids and aggregation type are always added, with
            // 0 when absent, and the list and hint are added even when null.
            if (!StringUtils.isEmpty(keyword))
                b.putString("keyword", keyword);
            if (!StringUtils.isEmpty(from))
                b.putString("from", from);
            if (!StringUtils.isEmpty(enterFrom))
                b.putString("enter_from", enterFrom);

            b.putLong("group_id", groupId);
            b.putLong("item_id", itemId);
            b.putInt("aggr_type", aggrType);

            b.putBoolean("extra_hide_tips", intent.getBooleanExtra("extra_hide_tips", false));
            b.putStringArrayList("hot_searching_wordlist", hotSearchingWordList);
            b.putString("default_search_hint", default_search_hint);
            searchFragment.setArguments(b);
            // Must follow the reads above, because it branches on enterFrom and may set enterTime.
            reportEnterTab();
            String growth_from = intent.getStringExtra("growth_from");
            if (!StringUtils.isEmpty(growth_from)) {
                String ext = intent.getStringExtra("gd_ext_json");
                JSONObject params = null;
                // If gd_ext_json is missing or fails to parse, params stays null and the event is
                // still sent without it.
                if (!StringUtils.isEmpty(ext)) {
                    try {
                        params = new JSONObject(ext);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                EventTracker.onEvent(this, "search_detail", growth_from, 0L, 0L, params);
            }
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, searchFragment, "search_fragment");
        // Allowing state loss keeps the commit from throwing if state has already been saved; in
        // that case the replace may not survive a restore.
        ft.commitAllowingStateLoss();
        getWindow().setSoftInputMode(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SplashAdActivity.start(this, false);
    }

    @Override
    public void onBackPressed() {
        Fragment doodleFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        boolean showing = false;
        // Back proceeds when slideOutLeft is set or the container holds something other than a
        // SearchFragment. Otherwise it proceeds only while the web result is not ready; once it is
        // ready, this method consumes the press.
        if (!slideOutLeft && doodleFragment instanceof SearchFragment) {
            showing = !((SearchFragment) doodleFragment).isWebResultReady();
        } else {
            showing = true;
        }
        if (showing)
            super.onBackPressed();
    }

    /**
     * Runs the default back handling without the result check in onBackPressed.
     */
    public void backPressedWithoutCheck() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ActivityHelper.onActivityDestroy(this);
        super.onDestroy();
        // Runs after super.onDestroy and measures stay time up to this point.
        reportStayTab();
    }

    @Override
    public void finish() {
        if (!ActivityAnimHelper.handleFinish(this)) {
            super.finish();
        }
    }

    private void reportEnterTab() {
        // With no enterFrom, enter_tab is logged but enterTime stays 0. With any non-empty
        // enterFrom, enterTime is set even when nothing is logged. For example, an unrecognised
        // source, or "main" when feed preload exists, logs nothing yet still sets enterTime.
        if (StringUtils.isEmpty(enterFrom)) {
            AppLogger2.logEvent("enter_tab", EventParamsBuilder.build("category_name", "search"));
        } else {
            if ("follow_recommend".equals(enterFrom)) {
                AppLogger2.logEvent("enter_tab", EventParamsBuilder.build("category_name", "search"));
            } else if ("main".equals(enterFrom)) {
                if (!AppData.getInstance().hasFeedPreload()) {
                    AppLogger2.logEvent("enter_tab", EventParamsBuilder.build("category_name", "search"));
                }
            } else if ("discovery".equals(enterFrom)) {
                AppLogger2.logEvent("enter_tab", EventParamsBuilder.build("category_name", "search"));
            } else if ("detail_label".equals(enterFrom)) {
                AppLogger2.logEvent("enter_tab", EventParamsBuilder.build("category_name", "search"));
            }
            enterTime = SystemClock.elapsedRealtime();
        }
    }

    private void reportStayTab() {
        JSONObject stat_obj = new JSONObject();
        EventParamsBuilder.put(stat_obj, new String[]{"category_name", "search"});
        // stay_time is added only if reportEnterTab set enterTime. For example, entering at 10000
        // ms and destroying at 13500 ms gives "3500".
        if (enterTime != 0L)
            EventParamsBuilder.put(stat_obj, new String[]{"stay_time", String.valueOf((SystemClock.elapsedRealtime() - enterTime))});
        // This branch needs an empty enterFrom and from equal to "media", and logs only when a
        // keyword is present. Because enterTime is 0 without enterFrom, its event never has
        // stay_time.
        if (StringUtils.isEmpty(enterFrom) && !StringUtils.isEmpty(from) && "media".equals(from)) {
            if (!StringUtils.isEmpty(keyword)) {
                EventParamsBuilder.put(stat_obj, new String[]{"position", "search_pgc"});
                AppLogger2.logEvent("stay_tab", stat_obj);
            }
        } else if ("follow_recommend".equals(enterFrom)) {
            EventParamsBuilder.put(stat_obj, new String[]{"position", "follow_recommend"});
            AppLogger2.logEvent("stay_tab", stat_obj);
        } else if ("main".equals(enterFrom)) {
            if (!AppData.getInstance().hasFeedPreload()) {
                EventParamsBuilder.put(stat_obj, new String[]{"position", "main"});
                AppLogger2.logEvent("stay_tab", stat_obj);
            }
        } else if ("discovery".equals(enterFrom)) {
            EventParamsBuilder.put(stat_obj, new String[]{"position", "explore"});
            AppLogger2.logEvent("stay_tab", stat_obj);
        } else if ("detail_label".equals(enterFrom)) {
            EventParamsBuilder.put(stat_obj, new String[]{"position", "detail_label"});
            AppLogger2.logEvent("stay_tab", stat_obj);
        }
    }

    @Override
    public void setLoadProgress(int progress) {
        // searchFragment is null until initViews creates it, so progress updates before then are
        // dropped.
        if (searchFragment != null) {
            searchFragment.setLoadProgress(progress);
        }
    }

    @Override
    public void hideProgress() {
        if (searchFragment != null) {
            searchFragment.hideProgress();
        }
    }

    @Override
    public boolean isProgressShown() {
        // Reports false while there is no fragment.
        return searchFragment != null && searchFragment.isProgressShown();
    }
}
