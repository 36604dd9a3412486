/*
 * Screen that shows one feed category chosen by intent extras. initViews validates the extras,
 * takes the CategoryItem from VideoCategoryManager or builds one from the extras, sets the title
 * and back and subscribe views, then places either a web CategoryFragment (type 5) or a
 * FeedListFragment in article_layout. Hashtag categories ("subv_hashtag") also need a positive
 * hashtag id and type, get stay-time tracking and, for hashtag type 1 with the UGC module enabled,
 * a floating upload button hidden while video or a snack bar is visible. Entry events are reported
 * under the "channel_detail" tag.
 */
package com.alvabex.feature.feed.category.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.feed.list.FeedListFragment;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.page.BasePage;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.utils.StayTimeTracker;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.module.feed.VideoCategoryManager;
import com.ss.android.module.ugc.UgcModule;
import com.ss.android.module.video.BaseVideoActivity;
import com.zenretor.android.R;

import org.json.JSONObject;

public class CategoryActivity extends BaseVideoActivity{

    /**
     * Resolved in initViews; later methods, including onResume, read it without a null check.
     */
    CategoryItem category;

    String categoryId;
    String fromCategory;
    View subscribeLayout;
    private TextView subscribeHint;
    private TextView subscribeBtn;
    private FloatingActionButton uploadButton;
    private int listType;
    private boolean supportSubscribe;

    VideoCategoryManager categoryManager;

    AppData settings;
    private BaseFragment contentFragment = null;
    /**
     * Event tag for entry events; initViews also passes it to reportEventWithExtras.
     */
    private String channelTag = "channel_detail";
    private String gdLabel;
    private String gdExtJson;
    private String from;
    private String extra;
    private long hashtagId;
    private int hashtagType;
    /**
     * Set only when the key is "subv_hashtag" with a positive hashtag id and hashtag type.
     */
    private boolean isHashtag;

    @Override
    protected int getLayoutId() {
        return R.layout.category_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        final Intent intent = getIntent();
        // With no intent there is nothing to show, so the screen closes.
        if (intent == null) {
            finish();
        } else {
            // -1 when absent; initVideoContainer only gives labels for list types 1 and 3.
            listType = intent.getIntExtra("list_type", -1);
            categoryId = intent.getStringExtra("category_id");
            fromCategory = intent.getStringExtra("from_category");
            gdLabel = intent.getStringExtra("gd_label");
            gdExtJson = intent.getStringExtra("gd_ext_json");

            // Same extra as gdExtJson, read again to build the JSON extras of the channel event.
            final String categoryGdExtJson = intent.getStringExtra("gd_ext_json");
            final int type = intent.getIntExtra("type", 4);
            final String key = intent.getStringExtra("category");
            final String title = intent.getStringExtra("name");
            final String webUrl = intent.getStringExtra("web_url");
            final int flag = intent.getIntExtra("flag", 0);
            final boolean supportSubscribe = intent.getBooleanExtra("support_subscribe", false);
            from = intent.getStringExtra("from");
            extra = intent.getStringExtra("extra");
            this.hashtagId = intent.getLongExtra("hashtag_id", -1L);

            // Valid only for types 1, 3, 4 or 5 with a non-empty category key, and type 5 also
            // needs web_url; e.g. type 2, or type 5 without web_url, closes the screen.
            boolean isInvalidParam = type != 4 && type != 3 && type != 1 && type != 5
                    || StringUtils.isEmpty(key)
                    || type == 5 && StringUtils.isEmpty(webUrl);

            if (isInvalidParam) {
                finish();
            } else {
                if ("subv_hashtag".equals(key)) {
                    this.hashtagType = intent.getIntExtra("hashtag_type", 0);
                    // Both values must be positive; the -1 and 0 defaults for absent extras fail
                    // this test and close the screen.
                    if (this.hashtagId > 0L && this.hashtagType > 0) {
                        this.isHashtag = true;
                    } else {
                        finish();
                        return;
                    }
                    // Records stay time for the hashtag screen with the hashtag id as its value.
                    registerLifecycleObserver(StayTimeTracker.create(this, "stay_category", "subv_hashtag").setValue(this.hashtagId));
                }
                settings = AppData.getInstance();
                this.supportSubscribe = supportSubscribe;

                categoryManager = VideoCategoryManager.getInstance();
                category = categoryManager.getCategory(key);
                // Unknown keys get a category built from the extras, with the flag and the
                // category_id label copied in.
                if (category == null) {
                    category = new CategoryItem(type, key, title, "", "", webUrl);
                    category.flags = flag;
                    category.label = categoryId;
                }
                // Sets up the views and commits the content fragment, so it needs category set
                // above.
                findVideoView();
                reportEvent("enter");
                if(!StringUtils.isEmpty(from))
                    reportEvent("enter_from_" + from);
                JSONObject extJson = null;
                // A malformed gd_ext_json is logged and the channel event goes out without extras.
                if(!StringUtils.isEmpty(categoryGdExtJson)) {
                    try {
                        extJson = new JSONObject(categoryGdExtJson);
                    } catch (Exception e) {
                        Logger.e("CategoryActivity","exception in init : "+e.toString());
                    }

                }
                try {
                    // A missing or non-numeric category_id makes parseLong throw; the exception is
                    // swallowed, so the event is skipped.
                    reportEventWithExtras(channelTag, Long.parseLong(categoryId), 0, extJson);
                } catch (Exception e) {

                }
            }
        }
    }

    private void findVideoView() {
        // An empty title shows only the suffix string; hashtag titles are shown without the
        // suffix; others get title plus suffix.
        if (StringUtils.isEmpty(category.getTitle())) {
            titleView.setText(getString(R.string.category_suffix));
        } else if (this.isHashtag) {
            String categoryTitle = category.getTitle();
            // For hashtag type 1 the title is wrapped in '#' unless it already contains one; e.g.
            // "funny" becomes "#funny#" while "#funny" stays as is.
            if (hashtagType == 1 && !TextUtils.isEmpty(categoryTitle) && !categoryTitle.contains("#")) {
                categoryTitle = "#" + categoryTitle + "#";
            }
            titleView.setText(categoryTitle);
            showUploadButton();
        } else {
            titleView.setText(category.getTitle() + getString(R.string.category_suffix));
        }

        backButton.setOnClickListener(new CategoryBackClickListener(this));
        subscribeLayout = findViewById(R.id.subscribe_layout);

        subscribeHint = (TextView) findViewById(R.id.subscribe_hint);
        subscribeBtn = (TextView) findViewById(R.id.subscribe_btn);
        // The subscribe layout is hidden here whatever support_subscribe says.
        subscribeLayout.setVisibility(View.GONE);

        showContentFragment();

    }

    private void showUploadButton() {
        if (ModuleContainer.getModule(UgcModule.class).isEnabled()) { //show ugc module upload button
            // Added only for hashtag type 1 when the root view exists; the button is kept so the
            // visibility callbacks can hide it.
            if (rootView != null && hashtagType == 1) {
                FloatingActionButton postUgcBtn = ViewUtils.addFloatingActionButton(rootView,
                        R.drawable.material_ic_videocam_white);
                if (postUgcBtn != null) {
                    postUgcBtn.setOnClickListener(new HashtagUploadClickListener(this));
                }

                this.uploadButton = postUgcBtn;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For the news_local key the title is reset from the category's current title on each
        // resume, skipping empty titles.
        if ("news_local".equals(category.key)) {
            String loc = category.getTitle();
            if (!StringUtils.isEmpty(loc)) {
                titleView.setText(loc + getString(R.string.category_suffix));
            }
        }

    }

    private void showContentFragment(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment is built only when none exists; otherwise the existing one is just shown.
        if (contentFragment == null) {
                switch (category.type) {
                case 5:
                    int isNightMode = 0;
                    // tt_daymode becomes 0 when DialogFactory reports night mode, 1 otherwise.
                    if (com.ss.android.dialog.DialogFactory.isNightMode()) {
                        isNightMode = 0;
                    } else {
                        isNightMode = 1;
                    }
                    String url = category.icon;

                    StringBuilder sb = new StringBuilder(category.icon);
                    // The flag goes after a fragment marker: '&' if the icon string has '#' past
                    // its first character, '#' otherwise; e.g. "page#a" gives
                    // "page#a&tt_daymode=1" and "page" gives "page#tt_daymode=1".
                    if (url != null && url.indexOf('#') > 0) {
                        sb.append("&");
                    } else {
                        sb.append("#");
                    }
                    sb.append("tt_daymode=").append(isNightMode);

                    String category_url = sb.toString();
                    // Special categories get JS support and skip day/night styling.
                    boolean isSpecial = category.isSpecial();
                    Bundle args = new Bundle();
                    args.putString("category", category.key);
                    args.putBoolean("use_info_structure", false);
                    args.putInt("category_article_type", category.type);
                    args.putBoolean("support_js", isSpecial);
                    args.putString("bundle_url", category_url);
                    args.putBoolean("bundle_no_hw_acceleration", true);
                    args.putBoolean("bundle_use_day_night", !isSpecial);

                    contentFragment = new CategoryFragment();
                    contentFragment.setArguments(args);
                    break;
                default:
                     args = new Bundle();
                    args.putString("category", category.key);
                    args.putBoolean("use_info_structure", false);
                    args.putInt("category_article_type", category.type);

                    // Hashtag arguments are passed only for validated hashtag screens.
                    if (isHashtag && hashtagId > 0) {
                        args.putLong("hashtag_id", hashtagId);
                        args.putInt("hashtag_type", this.hashtagType);
                    }
                    if (!StringUtils.isEmpty(extra))
                        args.putString("extra", extra);
                    contentFragment = new FeedListFragment();

                    contentFragment.setArguments(args);
                    break;
            }
            ft.replace(R.id.article_layout, contentFragment);
        }

        ft.show(contentFragment);


        // Allows committing even after the activity's state has been saved, at the cost that the
        // transaction can be lost on restore.
        ft.commitAllowingStateLoss();

    }

    void reportEvent(String eventName) {
        JSONObject gdExtJsonObject = null;

        try {
            // A null or malformed gd_ext_json throws here and leaves the extras null.
            gdExtJsonObject = new JSONObject(gdExtJson);
        } catch (Exception e) {

        }

        // A non-empty gd_label replaces every event name, so "enter" and "enter_from_..." are then
        // sent with the same label.
        String eventToShow = gdLabel;

        if(StringUtils.isEmpty(eventToShow))
            eventToShow = eventName;

        EventTracker.onEvent(this, channelTag, eventToShow, 0, 0, gdExtJsonObject);
    }

    protected void reportEventWithExtras(String eventTag, long extValue, long extValue2, JSONObject extras){
        String label = initVideoContainer();
        // An empty tag sends nothing.
        if(!StringUtils.isEmpty(eventTag))
            EventTracker.onEvent(this, eventTag, label, extValue, extValue2, extras);
    }

    /**
     * Builds the event label from the list type; e.g. listType 1 with from_category "news" gives
     * "click_news", listType 3 gives "click_search", anything else gives "".
     */
    protected String initVideoContainer(){
        String label = "";

        if (listType == 1) {
            if(!StringUtils.isEmpty(fromCategory))
                label = "click_" + fromCategory;

        } else if (listType == 3) {
            label = "click_search";
        }

        return label;
    }

    @Override
    protected void onVideoVisibilityChanged(boolean visible) {
        super.onVideoVisibilityChanged(visible);
        // The upload button hides while video is visible and comes back when it is not.
        UIUtils.setViewVisibility(this.uploadButton, visible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSnackBarVisibilityChanged(BasePage page, boolean visible) {
        super.onSnackBarVisibilityChanged(page, visible);
        // Same rule for the snack bar, so whichever of the two events came last decides the
        // button's state.
        UIUtils.setViewVisibility(this.uploadButton, visible ? View.GONE : View.VISIBLE);
    }


}
