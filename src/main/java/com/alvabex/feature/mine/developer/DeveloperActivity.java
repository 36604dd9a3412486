/*
 * Closes at once unless debugging is enabled; otherwise it shows three developer pages (switches,
 * settings and info) as tabs over a view pager.
 */
package com.alvabex.feature.mine.developer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ss.android.common.ui.SimpleFragmentPagerAdapter;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发者设置和信息界面
 */
public class DeveloperActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ActivityUtils.isDebugEnabled()) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView.setText("开发者页面");

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // Titles below are added in the same order, one per fragment, and page 0 is the one
        // TabPageChangeListener marks slideable, so reordering must keep all three in step.
        fragments.add(new DeveloperSettingsFragment2());
        fragments.add(new DeveloperSettingsFragment());
        fragments.add(new DeveloperInfoFragment());

        titles.add("开关");
        titles.add("Settings");
        titles.add("信息");

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab);
        // setupWithViewPager builds the tabs from the pager adapter's page titles, so it must run
        // after the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.developer_activity;
    }

}
