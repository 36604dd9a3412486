/*
 * Hosts a ViewPager of sub-tab fragments with a matching ViewPagerIndicator, currently built with
 * a single hotsoon_video tab. Page selection and tab clicks go through HotsoonPageChangeListener
 * and SubTabClickListener, which update currentIndex, previousIndex and userClicked here and call
 * back into the event senders. Queries such as isSelected, canClose and getSelectedUris, along
 * with refresh and shown/hidden notices, are forwarded to whichever ArticleHuoshanFragment the
 * adapter reports as current. currentIndex is saved to the instance-state bundle and to shared
 * preferences, and onCreate restores it from the bundle.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.littlevideo.huoshan.ui.ViewPagerIndicator;
import com.ss.android.common.applog.EventLogger;
import com.ss.android.common.ui.view.SSViewPager;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HotsoonTabFragment extends com.ss.android.common.app.BaseFragment implements
    com.ss.android.article.base.feature.main.UriSelectionHolder {
    private static final String TAG = HotsoonTabFragment.class.getSimpleName();
    /**
     * Preference file name. KEY_LAST_INDEX is used both as the bundle key and as the preference
     * key.
     */
    private static String PREFS_NAME = "hotsoon_tab";
    private static String KEY_LAST_INDEX = "last_index";
    SSViewPager viewPager;
    com.alvabex.feature.littlevideo.huoshan.ui.ViewPagerIndicator tabIndicator;
    private HuoshanTabPagerAdapter pagerAdapter;
    /**
     * Indicator tabs, kept in the same order as the pager pages; SubTabClickListener turns a tab's
     * position in this list into a page index.
     */
    ArrayList<ViewPagerIndicator.Tab> tabItems = new ArrayList<>();
    private View rootView;
    private View divideLine;
    private boolean firstLoad = true;
    /**
     * Sub-tab descriptors given to the pager adapter. The event senders map an index in this list
     * to a top tab name.
     */
    ArrayList<CategoryTab> subTabs;

    /**
     * Index of the page last selected; SubTabClickListener also writes it before moving the pager.
     */
    int currentIndex;
    int previousIndex;
    /**
     * Set by SubTabClickListener and cleared after an enter event, so that event's enter_type
     * reads click instead of draw.
     */
    boolean userClicked = false;
    private boolean shouldRefresh = true;
    /**
     * Start of the current stay interval in ms. It is 0 until the first onResume, and stay events
     * are skipped while it is not positive.
     */
    private long lastEnterTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(KEY_LAST_INDEX);
        }
        // Paired with the unregister call in onDestroy.
        MessageBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_hotsoon, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because it finds tabIndicator, which initTabs fills with tabs.
        initViews();
        initTabs();
    }


    /**
     * subTabIndex is passed to the current sub fragment's handleRefreshClick; nothing happens when
     * there is no current sub fragment.
     */
    public void selectSubTab(final int subTabIndex) {
        ArticleHuoshanFragment fragment = getCurrentSubFragment();
        if (fragment != null) {
            fragment.handleRefreshClick(subTabIndex);
        }
    }

    @Override
    public boolean isSelected() {
        final ArticleHuoshanFragment fragment = getCurrentSubFragment();
        return fragment != null && fragment.isSelected();
    }

    @Override
    public boolean canClose() {
        final ArticleHuoshanFragment fragment = getCurrentSubFragment();
        return fragment != null && fragment.canClose();
    }

    /**
     * Returns null before the view exists, when there is no adapter, or when the current page is
     * not an ArticleHuoshanFragment. Class.isInstance is false for null, so a missing current page
     * also gives null.
     */
    private ArticleHuoshanFragment getCurrentSubFragment() {
        ArticleHuoshanFragment fragment = null;
        if (isViewCreated() && pagerAdapter != null) {
            final Fragment current = pagerAdapter.getCurrentFragment();
            if (ArticleHuoshanFragment.class.isInstance(current)) {
                fragment = (ArticleHuoshanFragment) current;
            }
        }
        return fragment;
    }

    @Override
    public Set<Uri> getSelectedUris() {
        final ArticleHuoshanFragment fragment = getCurrentSubFragment();
        // Returns null, not an empty set, when no sub fragment is current.
        return fragment != null ? fragment.getSelectedUris() : null;
    }

    private void initViews() {
        divideLine = rootView.findViewById(R.id.divide_line);
        viewPager = (SSViewPager) rootView.findViewById(R.id.view_pager);
        tabIndicator = (com.alvabex.feature.littlevideo.huoshan.ui.ViewPagerIndicator) rootView.findViewById(R.id.tab_indicator);
        pagerAdapter =
                new HuoshanTabPagerAdapter(getChildFragmentManager(), viewPager);
        subTabs = new ArrayList<>();
        subTabs.add(new CategoryTab("hotsoon_video", getResources().getString(R.string.hotsoon_sub_tab)));
        pagerAdapter.setTabs(subTabs);
        // Keeps one page on each side of the visible page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setLineColor(getResources().getColor(R.color.ssxinmian7));
        // The indicator line is 2dp converted to pixels for this screen, for example 6px at
        // density 3.
        tabIndicator.setLineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        tabIndicator.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tabIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new HotsoonPageChangeListener(this));
    }

    private void initTabs() {
        tabItems = new ArrayList<ViewPagerIndicator.Tab>();
        tabItems.add(createTabItem(getResources().getString(R.string.hotsoon_sub_tab)));
        this.tabIndicator.setTabs(tabItems);

        // set tab click listener
        for (final ViewPagerIndicator.Tab tab : tabItems) {
            // Each tab gets its own listener that holds the tab, so a click can look up that tab's
            // index.
            tab.view.setOnClickListener(new SubTabClickListener(this, tab));
        }
        onTabsReady();
    }

    private void onTabsReady() {
    }

    private ViewPagerIndicator.Tab createTabItem(String tabName) {

        TextView textView = new TextView(getContext());
        textView.setText(tabName);
        textView.setTextColor(getResources().getColorStateList(R.color.tab_title_selector));
        textView.setGravity(Gravity.CENTER);
        // The size is taken in pixels straight from the dimension resource, so it is not scaled a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.hotsoon_tab_title_size));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each title gets a 20dp margin on the left and on the right.
        layoutParams.leftMargin = (int) UIUtils.dip2Px(getContext(), 20.0F);
        layoutParams.rightMargin = (int) UIUtils.dip2Px(getContext(), 20.0F);
        textView.setLayoutParams(layoutParams);
        return new ViewPagerIndicator.Tab(textView);
    }

    /**
     * Re-applies the indicator, tab title and divider colors on every resume; tab views that are
     * not TextViews keep their color.
     */
    private void refreshTheme() {
        tabIndicator.setBackgroundColor(getResources().getColor(R.color.ssxinmian4));
        tabIndicator.setLineColor(getResources().getColor(R.color.ssxinmian7));
        for (ViewPagerIndicator.Tab tab : tabItems) {
            if (tab != null && tab.view != null && tab.view instanceof TextView) {
                TextView titleView = (TextView) tab.view;
                titleView.setTextColor(getResources().getColorStateList(R.color.tab_title_selector));
            }
        }
        divideLine.setBackgroundColor(getResources().getColor(R.color.ssxinxian1));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts a new stay interval each time the fragment resumes.
        lastEnterTime = System.currentTimeMillis();
        refreshTheme();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBus.unregister(this);
        // currentIndex is also stored in shared preferences when the fragment is destroyed.
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LAST_INDEX, currentIndex);
        editor.apply();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the open stay interval for the current tab when the fragment stops.
        if (lastEnterTime > 0) {
            sendStayTimeEvent(currentIndex);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super, so the index becomes part of the saved state that onCreate reads
        // back.
        if (outState != null) {
            outState.putInt(KEY_LAST_INDEX, currentIndex);
        }
        super.onSaveInstanceState(outState);
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LAST_INDEX, currentIndex);
        editor.apply();
    }


    /**
     * The parameter shadows the field, and out-of-range indexes send nothing. A sub tab whose
     * title equals hotsoon_sub_tab is named hotsoon and one equal to aweme_sub_tab is named
     * douyin; any other tab gets a null name, so its key is left out.
     */
    void sendSubTabEnterEvent(boolean isClick, int currentIndex) {
        if (subTabs == null || currentIndex < 0 || currentIndex >= subTabs.size()) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            String topTabName = null;
            topTabName = subTabs.get(currentIndex) != null && subTabs.get(currentIndex).subTab.equals(getResources().getString(R.string.hotsoon_sub_tab)) ? "hotsoon" :
                    subTabs.get(currentIndex) != null && subTabs.get(currentIndex).subTab.equals(getResources().getString(R.string.aweme_sub_tab)) ? "douyin" : null;
            jsonObj.put("top_tab_name", topTabName);
            jsonObj.put("enter_type", isClick ? "click" : "draw");
            EventLogger.onEvent("enter_top_tab", jsonObj);
            // Cleared only when the event is logged without a JSONException, so the next swipe is
            // reported as draw.
            if (userClicked == true) {
                userClicked = false;
            }
        } catch (JSONException ex) {
            Logger.d(TAG, "sendSubTabEnterEvent error");
        }

    }

    /**
     * Sent on every page selection, using the same name mapping as the enter event.
     */
    void sendTopTabShowEvent(int currentIndex) {
        if (subTabs == null || currentIndex < 0 || currentIndex >= subTabs.size()) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            String topTabName = null;
            topTabName = subTabs.get(currentIndex) != null && subTabs.get(currentIndex).subTab.equals(getResources().getString(R.string.hotsoon_sub_tab)) ? "hotsoon" :
                    subTabs.get(currentIndex) != null && subTabs.get(currentIndex).subTab.equals(getResources().getString(R.string.aweme_sub_tab)) ? "douyin" : null;
            jsonObj.put("top_tab_name", topTabName);
            EventLogger.onEvent("top_tab_show", jsonObj);
        } catch (JSONException ex) {
            Logger.d(TAG, "sendSubTabEnterEvent error");
        }

    }

    /**
     * stay_time is the number of milliseconds since lastEnterTime; for example, entering at 10000
     * and calling at 25000 gives 15000.
     */
    void sendStayTimeEvent(int currentIndex) {
        if (subTabs == null || currentIndex < 0 || currentIndex >= subTabs.size() || lastEnterTime <= 0) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            long stayTime = System.currentTimeMillis() - lastEnterTime;
            String topTabName = null;
            topTabName = subTabs.get(currentIndex) != null && subTabs.get(currentIndex).subTab.equals(getResources().getString(R.string.hotsoon_sub_tab)) ? "hotsoon" :
                    subTabs.get(currentIndex) != null && subTabs.get(currentIndex).subTab.equals(getResources().getString(R.string.aweme_sub_tab)) ? "douyin" : null;
            jsonObj.put("top_tab_name", topTabName);
            jsonObj.put("stay_time", stayTime);
            EventLogger.onEvent("stay_top_tab", jsonObj);
        } catch (JSONException ex) {
            Logger.d(TAG, "sendSubTabEnterEvent error");
        }

        // Reset after every sent or failed event, so the next interval starts now and no time is
        // counted twice. Calls skipped by the early return leave it unchanged.
        lastEnterTime = System.currentTimeMillis();
    }

    /**
     * Forwards tabIndex to the current sub fragment; nothing happens when there is none.
     */
    public void notifySubTabShown(int tabIndex) {
        ArticleHuoshanFragment huoshanFragment = getCurrentSubFragment();
        if (huoshanFragment != null) {
            huoshanFragment.onSetAsPrimaryPage(tabIndex);
        }
    }

    /**
     * Counterpart of notifySubTabShown for the page leaving the primary position.
     */
    public void notifySubTabHidden(int tabIndex) {
        ArticleHuoshanFragment huoshanFragment = getCurrentSubFragment();
        if (huoshanFragment != null) {
            huoshanFragment.onUnsetAsPrimaryPage(tabIndex);
        }
    }
}
