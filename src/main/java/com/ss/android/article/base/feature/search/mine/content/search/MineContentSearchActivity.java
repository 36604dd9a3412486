/*
 * Hosts a MineContentSearchFragment with the title bar hidden. The search type comes from the
 * launching intent and is passed to the fragment's arguments under the same extra key. The
 * fragment is placed in the activity's fragment container with the tag "search_fragment".
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ss.android.newmedia.activity.SplashAdActivity;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.ss.android.newmedia.helper.ActivityHelper;
import com.zenretor.android.R;

public class MineContentSearchActivity extends TitleBarActivity {

    private String searchType;

    private MineContentSearchFragment fragment;

    @Override
    protected void initViews() {
        super.initViews();
        rootView.setBackgroundResource(R.color.material_default_window_bg);
        titleBarContainer.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            searchType = intent.getStringExtra("mine_content_search_type");
            // A missing extra falls back to "videohistory". If the intent itself is null,
            // searchType stays null, and that null is what the fragment receives.
            if (searchType == null) {
                searchType = "videohistory";
            }
        }
        fragment = new MineContentSearchFragment();
        Bundle extras = new Bundle();
        extras.putString("mine_content_search_type", searchType);
        fragment.setArguments(extras);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment, "search_fragment");
        // This commit does not throw when called after the activity state has been saved, but the
        // transaction may then be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SplashAdActivity.start(this, false);
    }

    @Override
    protected void onDestroy() {
        ActivityHelper.onActivityDestroy(this);
        super.onDestroy();
    }
}
