package com.alvabex.feature.mine.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.ui.BadgeView;
import com.ss.android.article.base.utils.StayTimeTracker;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.ui.SimpleFragmentPagerAdapter;
import com.ss.android.common.ui.view.SSViewPager;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.ss.android.newmedia.helper.ActivityHelper;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends TitleBarActivity{

    private ViewGroup contentContainer;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static Intent createIntent(Context context) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        Intent intent = new Intent(context, MessageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentViews();
        List<Fragment> fragments = new ArrayList<>();
        List<String> titleTabs = new ArrayList<>();
        String tag = "tag_message_fragment";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        Fragment commentFragment;
        if (fragment != null) {
            commentFragment = fragment;
        } else {
            commentFragment = new MessageFragment();
        }
        fragments.add(commentFragment);
        titleTabs.add(getString(R.string.comment_and_praise));
        if (SpipeData.getInstance().isLoggedIn()) {
            fragments.add(new SystemMessageFragment());
        }
        titleTabs.add(getString(R.string.system_notify));
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(),
                fragments, titleTabs));

        initTabs();

        setStayTimeHelper(StayTimeTracker.create(this, "stay_category", "message"));
    }

    private void initContentViews() {
        contentContainer = (ViewGroup) findViewById(R.id.fragment_container);
        viewPager = new SSViewPager(this);
        viewPager.setId(R.id.view_pager);
        contentContainer.addView(viewPager);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }

    private void initTabs() {
        if (titleBar != null) {
            titleBar.setDividerVisibility(false);
        }
        setTitle(R.string.message_short_title);

        tabLayout = (TabLayout) LayoutInflater.from(this).inflate(
                R.layout.material_message_tab_header, (ViewGroup) rootView, false);

        ViewCompat.setElevation(titleBar, (int)UIUtils.dip2Px(this, 4));
        ViewCompat.setElevation(tabLayout, (int)UIUtils.dip2Px(this, 4));

        ((ViewGroup)rootView).addView(tabLayout);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
        tabLayout.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.message_tab_header);
        contentContainer.setLayoutParams(layoutParams);

        tabLayout.setupWithViewPager(viewPager);

        // give every tab a custom view
        int tabCount = tabLayout.getTabCount();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i=0; i<tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = inflater.inflate(R.layout.tab_layout_custom_view, null);
                // set tab text color
                TextView textView = (TextView) tabView.findViewById(android.R.id.text1);
                textView.setTextColor(tabLayout.getTabTextColors());
                tabView.setLayoutParams(new ViewGroup.LayoutParams(
                        DimenUtils.dpToPx(118), ViewGroup.LayoutParams.MATCH_PARENT));
                tab.setCustomView(tabView);
            }
        }
    }

    public void setTabHeaderVisible(boolean visible) {
        UIUtils.setViewVisibility(tabLayout, visible ? View.VISIBLE : View.GONE);
    }

    public void setBadgeCount(int position, int count) {
        if (tabLayout != null && position >= 0 && position < tabLayout.getTabCount()) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null && tab.getCustomView() != null) {
                BadgeView badgeView = (BadgeView) tab.getCustomView().findViewById(R.id.tab_tag);
                badgeView.setCount(count);
            }
        }
    }

    @Override
    protected void onDestroy() {
        ActivityHelper.onActivityDestroy(this);
        super.onDestroy();
    }
}
