/*
 * Shows recommended accounts split into category tabs under a custom search header. Categories are
 * loaded off the main thread and arrive through handleMsg, which stores them and applies them at
 * once, or sets pendingRefresh while the activity is inactive so that onResume applies them.
 * applyCategories copies the array into categoryList, which is shared with ConcernPagerAdapter and
 * CategoryTabListener, then rebuilds the tabs and pages.
 */
package com.ss.android.article.base.feature.concern;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.ss.android.article.base.feature.concern.pager.CategoryInfo;
import com.ss.android.article.base.feature.concern.pager.ConcernPagerAdapter;
import com.ss.android.article.base.feature.concern.query.ConcernCategoryThread;
import com.ss.android.article.base.utils.prefs.PrefsManager;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.module.feed.widget.CategoryTabStrip;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendConcernActivity extends TitleBarActivity implements WeakHandler.MessageCallback {
    ViewPager viewPager;
    CategoryTabStrip tabStrip;
    ConcernPagerAdapter pagerAdapter;
    private FollowTabTopSearchView topSearchView;

    /**
     * Latest array set by handleMsg; null until one arrives, and null again after message 1006.
     */
    private CategoryInfo[] categories;
    /**
     * Set when categories arrive while the activity is inactive; onResume applies them.
     */
    private boolean pendingRefresh;
    /**
     * Final and changed only in place, because the pager adapter and the tab listener hold this
     * same instance.
     */
    final List<CategoryInfo> categoryList = new ArrayList<>();
    /**
     * Lets onResume jump to the first page only once.
     */
    private boolean firstResume = true;

    /**
     * Delivers messages to handleMsg; ConcernCategoryThread is also given this handler.
     */
    WeakHandler handler = new WeakHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentViews();
        AppLogger2.onEvent("follow_click_recommend");
    }

    private void initContentViews() {
        // The title bar is hidden; the search view takes its place as the header.
        UIUtils.setViewVisibility(titleBar, View.GONE);
        topSearchView = (FollowTabTopSearchView) findViewById(R.id.top_search_layout);
        // With a translucent status bar the spacer takes the bar's height so content clears it;
        // otherwise the spacer is hidden.
        topSearchView.setTopPadding(StatusBarUtils.isTranslucentStatusBar(this) ? UIUtils.getStatusBarHeight(this) : 0);
        topSearchView.resetSearchLayout();
        topSearchView.setCancelListener(backClickListener);
        topSearchView.setSearchListener(searchClickListener);
        topSearchView.setTitle(getResources().getString(R.string.find_author_name));

        // Without elevation support, bringToFront keeps the header drawn above the pager.
        if(ActivityUtils.supportsElevation()) {
            ViewCompat.setElevation(topSearchView, DimenUtils.dpToPx(4.0f));
        } else {
            topSearchView.bringToFront();
        }

        tabStrip = (CategoryTabStrip) findViewById(R.id.follow_category_strip);
        tabStrip.setIsFromFollowTab(true);
        viewPager = (ViewPager) findViewById(R.id.follow_view_pager);
        pagerAdapter = new ConcernPagerAdapter(this, categoryList);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setOnTabClickListener(new CategoryTabListener(this));
        tabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ConcernPageListener(this));

        // The pager starts empty until a message fills categoryList.
        loadLocalCategories();
    }

    private void loadLocalCategories() {
        RecommendUsersLoader loader = new RecommendUsersLoader(this);
        // Runs RecommendUsersLoader on a background thread so the main thread is not blocked.
        new BackgroundTask(loader, "Follow_Tab_VideoCategory_LoadLocalData_Thread", false).execute();
    }

    /**
     * Uses the saved follow_tab_video_category_list JSON, or the built-in list when none is saved
     * or the saved value is empty.
     */
    final CategoryInfo[] getDefaultCategories() {
        CategoryInfo[] categories;
        String json = PrefsManager.getInstance()
                .getStringWithDefault("follow_tab_category", "follow_tab_video_category_list", null);
        if (StringUtils.isEmpty(json)) {
            json = "{\"base_resp\": {\"status_code\": 0, \"status_message\": \"success\"}, \"categories\": [{\"category\": \"video_all\", \"name\": \"\\u63a8\\u8350\"}, {\"category\": \"video_movie\", \"name\": \"\\u5f71\\u89c6\"}, {\"category\": \"video_music\", \"name\": \"\\u97f3\\u4e50\"}, {\"category\": \"video_food\", \"name\": \"\\u7f8e\\u98df\"}, {\"category\": \"video_funny\", \"name\": \"\\u641e\\u7b11\"}, {\"category\": \"video_agriculture\", \"name\": \"\\u519c\\u4eba\"}, {\"category\": \"video_entertainment\", \"name\": \"\\u5a31\\u4e50\"}, {\"category\": \"video_game\", \"name\": \"\\u6e38\\u620f\"}, {\"category\": \"video_sports\", \"name\": \"\\u4f53\\u80b2\"}, {\"category\": \"video_motherbaby\", \"name\": \"\\u4eb2\\u5b50\"}, {\"category\": \"video_car\", \"name\": \"\\u6c7d\\u8f66\"}, {\"category\": \"video_military\", \"name\": \"\\u519b\\u4e8b\"}, {\"category\": \"video_domestic\", \"name\": \"\\u793e\\u4f1a\"}, {\"category\": \"video_pet\", \"name\": \"\\u5ba0\\u7269\"}, {\"category\": \"video_child\", \"name\": \"\\u5c11\\u513f\"}, {\"category\": \"video_health\", \"name\": \"\\u5065\\u5eb7\"}, {\"category\": \"video_fashion\", \"name\": \"\\u65f6\\u5c1a\"}, {\"category\": \"video_travel\", \"name\": \"\\u65c5\\u6e38\"}, {\"category\": \"video_comic\", \"name\": \"\\u52a8\\u6f2b\"}, {\"category\": \"video_tech\", \"name\": \"\\u79d1\\u6280\"}, {\"category\": \"video_squaredance\", \"name\": \"\\u5e7f\\u573a\\u821e\"}]}";
        }
        categories = parseCategories(json);

        return categories;
    }

    /**
     * Returns null for empty text, JSON that fails to parse, or a missing or empty categories
     * array.
     */
    private CategoryInfo[] parseCategories(String json) {
        CategoryInfo[] categories = null;

        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                JSONArray array = jsonObject.optJSONArray("categories");

                if (array != null && array.length() != 0) {
                    // The array is sized from the JSON up front, so if an entry throws, that slot
                    // and all later slots stay null while the array is still returned.
                    categories = new CategoryInfo[array.length()];
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            categories[i] = CategoryInfo.fromJson(array.getJSONObject(i));
                        }
                    } catch (Exception e) {
                        // parsing stops at the first invalid entry
                    }
                }
            }
        }

        return categories;
    }

    private void applyCategories() {
        // With null categories this returns before touching the list, leaving pendingRefresh
        // unchanged.
        if (viewPager == null || categories == null) return;

        ArrayList<CategoryInfo> filterCategories = new ArrayList<>();

        // Every entry is copied as it is, null slots included.
        for (CategoryInfo category : categories) {
            filterCategories.add(category);
        }

        // Clearing and refilling the same list keeps the adapter's reference valid.
        categoryList.clear();
        categoryList.addAll(filterCategories);

        tabStrip.populateTabs();
        pagerAdapter.notifyDataSetChanged();
        // Cleared only after a successful apply.
        pendingRefresh = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applies categories that arrived while the activity was inactive.
        if (pendingRefresh) {
            applyCategories();
        }

        // Only the first resume resets the pager to page 0; later resumes keep the current page.
        if (firstResume) {
            firstResume = false;
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.concern_recommend_activity;
    }

    @Override
    public void handleMsg(Message msg) {
        // Messages 101 and 1005 both carry a CategoryInfo array in obj, which is applied now or on
        // resume; 101 also starts ConcernCategoryThread with this handler. Message 1006 clears
        // categories, so the apply step returns early.
        switch (msg.what) {
            case 101:
                categories = null;
                categories = (CategoryInfo[]) msg.obj;

                if (isActive()) {
                    applyCategories();
                } else {
                    this.pendingRefresh = true;
                }

                ConcernCategoryThread categoryThread = new ConcernCategoryThread(handler);
                categoryThread.execute();

                break;

            case 1005:
                categories = null;
                categories = (CategoryInfo[]) msg.obj;

                if (isActive()) {
                    applyCategories();
                } else {
                    this.pendingRefresh = true;
                }

                break;
            case 1006:
                categories = null;
                if (isActive()) {
                    applyCategories();
                } else {
                    this.pendingRefresh = true;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Instance initializers run before onCreate, so both listeners exist when initContentViews
     * passes them to the search view.
     */
    private View.OnClickListener searchClickListener = new SearchClickListener(this);

    private View.OnClickListener backClickListener = new BackClickListener(this);
}
