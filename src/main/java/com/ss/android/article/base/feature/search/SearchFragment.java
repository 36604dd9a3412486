/*
 * Runs the search screen: an autocomplete input whose suggestions come from
 * SearchSuggestionAdapter, and a child web fragment in R.id.searchWebView that shows either a
 * default page or results. onCreateView binds the views, and onActivityCreated reads the
 * arguments, wires the listener classes and then calls initKeyword, so the views must exist before
 * it runs. A search goes from search to loadSearchResults, which either re-runs the query inside
 * an already loaded results page by script or builds a fresh URL; showWebResult then loads it.
 * currentKeyword, keywordType and from are shared state that is read when building those URLs,
 * scripts and tracking events.
 */
package com.ss.android.article.base.feature.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ActionHandler;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.app.helper.WebBridgeFragment;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.search.data.SearchData;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.common.BaseArticleFragment;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.feed.FeedView;
import com.ss.android.module.feed.VideoCategoryManager;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.newmedia.activity.browser.ProgressListener;
import com.ss.android.newmedia.helper.DialogListener;
import com.ss.android.newmedia.helper.WeakDialogListener;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.theme.ClickTracker;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment implements WeakHandler.MessageCallback, SearchSuggestionAdapter.SuggestionActionListener, ProgressListener {

    // Constants
    private static final String SEARCH_WEBVIEW_FRAGMENT = "search_webview";

    // Views and components
    protected View rootView;
    private FrameLayout webContainer;
    private ProgressBar progressBar;
    /**
     * Protected, so the package's listener classes reach it directly through their fragment field.
     */
    protected SSAutoCompleteTextView searchInput;
    protected Context context;
    protected ImageView backButton;
    protected ImageView cancelButton;
    private View statusBarView;
    protected InputMethodManager inputMethodManager;

    // Data & state
    protected boolean initialized = true;
    /**
     * Keyword passed in the arguments; resetKeywordState clears it on the first search that has
     * text.
     */
    protected String keyword = null;
    /**
     * Source label that goes into the search URL and that trackEvent uses to pick a category;
     * before each search with text it is restored from fromSource, or set to "search_tab".
     */
    protected String from = null;
    /**
     * Unchanged copy of the "from" argument, which resetKeywordState restores.
     */
    protected String fromSource = null;
    /**
     * Only a positive value adds gid, item_id and aggr_type to the search URL.
     */
    protected long groupId;
    protected long itemId;
    protected int aggrType;
    /**
     * Read from the arguments only; loadSearchResults decides with its own local variable of the
     * same name.
     */
    protected boolean newArch = false;
    protected String searchHint;
    /**
     * Words that appendHotList joins into the hotlist URL parameter.
     */
    protected ArrayList<String> hotWords;
    /**
     * Set to "media" only when enter_from is "follow_recommend", which adds m_tab=media to search
     * URLs.
     */
    String mediaTab;
    /**
     * Query that URLs and research scripts are built from; updateClearButton blanks it when the
     * input becomes empty.
     */
    protected String currentKeyword;
    /**
     * Unless a type is given, this becomes "video" for text typed into the input and "suggest" for
     * a keyword passed to search.
     */
    protected String keywordType;
    /**
     * True from setLoadProgress until hideProgress; isProgressShown reports it.
     */
    private boolean loading;
    /**
     * Makes the feed auto-refresh marking in loadSearchResults happen at most once per fragment
     * instance.
     */
    private boolean categoryRequested;

    // Services
    protected AppData appData;
    protected ActionHandler actionHelper;
    protected SpipeData accountManager;
    protected SubscribeManager subscribeManager;

    // Listeners
    protected DialogListener dismissListener;
    /**
     * Main-thread handler that calls back into handleMsg; onDestroy removes everything it still
     * holds.
     */
    protected WeakHandler handler =
            new WeakHandler(Looper.getMainLooper(), this);

    // Components
    protected SearchSuggestionAdapter suggestionAdapter;
    protected NoDataView noDataView;
    /**
     * Created lazily by the first showWebResult call and reused for every later load.
     */
    private BaseArticleFragment webFragment;

    // Flags
    private boolean webEnabled = true;
    /**
     * Set from the "extra_hide_tips" argument in onActivityCreated.
     */
    boolean hideTips = false;

    /**
     * Binds views and styles the status bar here; listener wiring and argument handling come
     * later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        searchInput = (SSAutoCompleteTextView) view.findViewById(R.id.search_input);

        // Keep the suggestion drop-down visible; failures are ignored
        try {
            com.bytedance.common.utility.reflect.Reflect.on(searchInput)
                    .call("setDropDownAlwaysVisible", new Class[]{Boolean.class}, Boolean.TRUE);
        } catch (Throwable t) {
        }

        cancelButton = (ImageView) view.findViewById(R.id.cancel_search);
        backButton = (ImageView) view.findViewById(R.id.btn_back);

        FragmentActivity activity = getActivity();
        // With an immersive status bar, a placeholder view sized to the status bar height keeps
        // the search bar clear of it.
        if (activity != null && StatusBarUtils.isImmersedStatusBarEnabled()) {
            statusBarView = view.findViewById(R.id.search_status_bar_view);
            UIUtils.setViewVisibility(statusBarView, View.VISIBLE);
            UIUtils.updateLayout(statusBarView, -3, UIUtils.getStatusBarHeight(activity));

            // API 23 and later use the window background colour with light status bar mode; older
            // versions get a colour from StatusBarUtils.applyAlpha instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                statusBarView.setBackgroundResource(R.color.material_default_window_bg);
                StatusBarUtils.setLightStatusBar(activity);
            } else {
                statusBarView.setBackgroundColor(StatusBarUtils.applyAlpha(0xffffffff, 51));
            }
        }

        rootView = view;
        webContainer = (FrameLayout) view.findViewById(R.id.searchWebView);
        progressBar = (ProgressBar) view.findViewById(R.id.ss_htmlprogessbar);
        // The elevation is 4 dp, converted to pixels for the screen's density.
        ViewCompat.setElevation(progressBar, UIUtils.dip2Px(getContext(), 4.0F));
        appData = AppData.getInstance();
        return view;
    }

    /**
     * Subclasses may return another layout, but it must still hold every view id looked up in
     * onCreateView.
     */
    protected int getLayoutId() {
        return R.layout.search_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // context is first set here, so the progress animations and the suggestion adapter depend
        // on this method having run.
        context = getActivity();
        actionHelper = new ActionHandler(context);
        accountManager = SpipeData.getInstance();
        subscribeManager = ModuleContainer.getModule(SubscribeManager.class);

        // These are reset before the arguments are read, so a fragment without arguments keeps a
        // null keyword and from and a zero group id.
        keyword = null;
        from = null;
        groupId = 0L;

        Bundle args = getArguments();
        if (args != null) {
            keyword = args.getString("keyword");
            from = args.getString("from");
            // Kept separately because resetKeywordState later overwrites from.
            fromSource = from;
            groupId = args.getLong("group_id");
            itemId = args.getLong("item_id");
            aggrType = args.getInt("aggr_type");
            newArch = args.getBoolean("new_arch", false);
            hotWords = args.getStringArrayList("hot_searching_wordlist");
            // A missing hint becomes "", which the hint check further down skips.
            searchHint = args.getString("default_search_hint", "");
            String enterFrom = args.getString("enter_from");
            if (enterFrom != null && "follow_recommend".equals(enterFrom)) {
                mediaTab = "media";
            }
        }

        Context ctx = getActivity();
        Resources resources = getResources();
        initialized = true;

        inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The fragment itself is the adapter's listener and receives the SuggestionActionListener
        // callbacks implemented below.
        suggestionAdapter = new SearchSuggestionAdapter(context, getSearchMode(), this);
        searchInput.setAdapter(suggestionAdapter);
        // A threshold of 1 starts suggestion filtering from the first typed character.
        searchInput.setThreshold(1);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new EditorActionListener(this));
        searchInput.setOnClickListener(new InputClickListener(this));

        // Offsets the drop-down by half the height difference between the title bar and the input:
        // a 48 px bar and a 36 px input give (48 - 36) / 2 = 6; an input taller than the bar gives
        // 0 after Math.max.
        int i = (resources.getDimensionPixelSize(ColorUtils.resolveResId(R.dimen.title_bar_height)) -
                resources.getDimensionPixelSize(ColorUtils.resolveResId(R.dimen.search_input_height))) / 2;
        searchInput.setDropDownVerticalOffset(Math.max(i, 0));
        // The drop-down spans the full display width.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        searchInput.setDropDownWidth(screenWidth);
        searchInput.setDropDownBackgroundResource(R.color.suggestion_bg);
        searchInput.setOnShowListener(new PopupListInitializer(this));

        // Without an initial keyword, the input takes focus at once and again from a pre-draw
        // listener.
        if (StringUtils.isEmpty(keyword)) {
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
            searchInput.getViewTreeObserver().addOnPreDrawListener(new DelayedFocusListener(this));
        }

        cancelButton.setOnClickListener(new ClearClickListener(this));

        // With no initial keyword the default page is shown; with one, initKeyword loads results
        // instead.
        if (StringUtils.isEmpty(keyword)) {
            showWebResult(buildDefaultUrl());
        }

        backButton.setOnClickListener(new BackClickListener(this));
        DimenUtils.setCursorDrawable(searchInput, R.drawable.material_search_text_cursor);
        ClickTracker.attach(cancelButton);
        ClickTracker.attach(backButton);

        // Only hosts that implement SwipeBackHost and have a controller get the slide listener.
        if (ctx instanceof com.ss.android.common.app.SwipeBackHost) {
            com.ss.android.common.app.SwipeBackHost tactivity = (com.ss.android.common.app.SwipeBackHost) ctx;
            if (tactivity.getSwipeBackController() != null) {
                tactivity.getSwipeBackController().addListener(resolve(new SlideStateListener(this)));
            }
        }

        if (!TextUtils.isEmpty(searchHint)) {
            searchInput.setHint(searchHint);
        }

        if (args != null) {
            hideTips = args.getBoolean("extra_hide_tips");
        }

        // Must be set before initKeyword, which loads results only when this is true; a wap mode
        // of 0 turns web results off.
        webEnabled = AppData.getInstance().getSearchWapMode() != 0;
        // The input is still empty here, so this hides the clear button and blanks currentKeyword
        // before initKeyword fills them in.
        updateClearButton();
        initKeyword();
    }

    /**
     * Returns 0 in this class; the adapter and both clear-dialog listeners read it.
     */
    protected int getSearchMode() {
        return 0;
    }

    /**
     * A keywordType of "" leaves keyword_type out of the first URL; the setText call here also
     * fires SearchTextWatcher.
     */
    protected void initKeyword() {
        if (!StringUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            currentKeyword = keyword;
            keywordType = "";
        }

        // Results load only when there is a keyword and web results are enabled.
        if (!StringUtils.isEmpty(keyword) && webEnabled) {
            loadSearchResults(null);
        }
    }

    /**
     * Empty text also clears the current keyword and its type. INVISIBLE hides the clear
     * button but keeps its layout space.
     */
    protected void updateClearButton() {
        String text = searchInput.getText().toString();
        if (StringUtils.isEmpty(text)) {
            currentKeyword = "";
            keywordType = "";
            cancelButton.setVisibility(View.INVISIBLE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    // Re-runs the search inside the already loaded result page
    private String buildResearchScript(JSONObject params) {
        // Normalised in the field itself, so later calls also see an empty string rather than
        // null.
        if (currentKeyword == null) {
            currentKeyword = "";
        }

        String script;

        // Three shapes come out of this. Keyword "cat" alone gives javascript:research("cat");.
        // With type "video" and no params it gives javascript:research("cat", "video");. With
        // params, the type is added into them as keyword_type and the whole JSON object becomes
        // the second argument.
        if (TextUtils.isEmpty(keywordType) && EventParamsBuilder.isEmpty(params)) {
            script = "javascript:research(" + JSONObject.quote(currentKeyword) + ");";
        } else {
            String paramStr;
            if (!EventParamsBuilder.isEmpty(params)) {
                if (!TextUtils.isEmpty(keywordType)) {
                    // This writes into the caller's params object.
                    EventParamsBuilder.putPairs(params, new String[]{"keyword_type", keywordType});
                }
                paramStr = params.toString();
            } else {
                paramStr = !TextUtils.isEmpty(keywordType) ? JSONObject.quote(keywordType) : "";
            }
            script = "javascript:research(" + JSONObject.quote(currentKeyword) + ", " + paramStr + ");";
        }

        return script;
    }

    /**
     * Builds the full results URL from currentKeyword, from and the other shared fields, or
     * returns null when there is no keyword or encoding fails.
     */
    protected String buildSearchUrl(JSONObject params) {
        String result;

        if (StringUtils.isEmpty(currentKeyword)) {
            result = null;
        } else {
            try {
                // from and the URL-encoded keyword fill the SEARCH_URL template; URLEncoder turns
                // "a b" into "a+b".
                StringBuilder urlBuilder = new StringBuilder(
                        String.format(ApiUrls.SEARCH_URL, new Object[]{from, URLEncoder.encode(currentKeyword, "UTF-8")}));
                DownloadUtils.appendCommonParams(urlBuilder);

                // item_id and aggr_type are added together with gid even when they are zero.
                if (groupId > 0L) {
                    urlBuilder.append("&gid=").append(groupId);
                    urlBuilder.append("&item_id=").append(itemId);
                    urlBuilder.append("&aggr_type=").append(aggrType);
                }

                if (!TextUtils.isEmpty(keywordType)) {
                    urlBuilder.append("&keyword_type=" + URLEncoder.encode(keywordType, "UTF-8"));
                }

                urlBuilder.append("&search_sug=1");
                urlBuilder.append("&forum=1");

                if (!TextUtils.isEmpty(mediaTab)) {
                    urlBuilder.append("&m_tab=" + mediaTab);
                }

                // "from" is removed from the caller's object first, so the template's from is the
                // only one in the URL; other non-empty pairs are appended as they are, without URL
                // encoding.
                if (!EventParamsBuilder.isEmpty(params)) {
                    params.remove("from");
                    Iterator<String> keys = params.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = params.optString(key);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            urlBuilder.append("&")
                                    .append(key)
                                    .append("=")
                                    .append(value);
                        }
                    }
                }

                // tt_daymode goes into a fragment part: it is joined with & when a # already sits
                // past index 0, and otherwise starts a new # part. Day mode gives tt_daymode=1 and
                // night mode gives tt_daymode=0.
                urlBuilder.append(urlBuilder.indexOf("#") > 0 ? "&" : "#");
                char mode = com.ss.android.dialog.DialogFactory.isNightMode() ? '0' : '1';
                urlBuilder.append("tt_daymode=").append(mode);
                // Appended after the # part, so hotlist ends up inside the fragment, joined with &
                // when the URL already holds a ?.
                appendHotList(urlBuilder);
                result = urlBuilder.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    /**
     * Called only on showWebResult's first load; the returned fragment gets SearchTipListener as
     * its web callback.
     */
    protected BaseArticleFragment createWebFragment() {
        WebBridgeFragment fragment = new WebBridgeFragment();
        fragment.setWebCallback(new SearchTipListener(this));
        return fragment;
    }

    /**
     * A non-empty keyword is used as given; otherwise the trimmed input text is used. trackEmpty
     * decides what an empty query does: true leaves the screen through handleEmptySearch, and
     * false only closes the drop-down.
     */
    protected void search(String keyword, String keywordType, JSONObject extraParams, boolean trackEmpty) {
        String query = keyword;
        boolean dismiss = false;

        if (StringUtils.isEmpty(query)) {
            query = searchInput.getText().toString().trim();
        }

        if (query.length() <= 0) {
            if (trackEmpty) {
                handleEmptySearch();
            } else {
                dismiss = true;
            }
        } else {
            // Runs before trackEvent, so the event category reflects the restored from.
            resetKeywordState();
            trackEvent("input_keyword_search");
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            dismiss = true;
        }

        if (dismiss) {
            searchInput.dismissDropDown();
        }

        if (StringUtils.isEmpty(query)) {
            query = searchInput.getText().toString().trim();
        }

        if (query.length() > 0) {
            // Special keyword: shows the channel in the input instead of searching
            if ("Xfdg3b".equals(query)) {
                // Only the input text changes; currentKeyword and the loaded page stay as they
                // were.
                setChannelText();
            } else {
                currentKeyword = query;
                this.keywordType = keywordType;

                // A type given by the caller wins; otherwise an empty keyword argument (text read
                // from the input) gives "video" and a non-empty one gives "suggest".
                if (TextUtils.isEmpty(this.keywordType)) {
                    if (TextUtils.isEmpty(keyword)) {
                        this.keywordType = "video";
                    } else {
                        this.keywordType = "suggest";
                    }
                }

                // With web results off, the keyword state still updates but nothing loads.
                if (webEnabled) {
                    loadSearchResults(extraParams);
                }
            }
        }
    }

    /**
     * Called for every search with text: from returns to the argument value, or to "search_tab"
     * when none was passed.
     */
    protected void resetKeywordState() {
        keyword = null;
        if (StringUtils.isEmpty(fromSource)) {
            from = "search_tab";
        } else {
            from = fromSource;
        }
    }

    /**
     * The setText call still fires SearchTextWatcher, but no search or load follows.
     */
    private void setChannelText() {
        String channelName = appData.getAppInfo().getChannel();
        searchInput.setText("channel:" + channelName);
    }

    /**
     * loading is set even when there is no progress bar. The fade-in starts only when the bar is
     * not yet visible; later calls just move the progress.
     */
    @Override
    public void setLoadProgress(int progress) {
        loading = true;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            if (progressBar.getVisibility() != View.VISIBLE) {
                Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                progressBar.startAnimation(fadeIn);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * GONE after the fade-out. This runs only if the bar was visible.
     */
    @Override
    public void hideProgress() {
        loading = false;
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
            progressBar.startAnimation(fadeOut);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isProgressShown() {
        return loading;
    }

    /**
     * The keyboard and drop-down are hidden first, even when there is no web container to load
     * into.
     */
    protected void loadSearchResults(JSONObject params) {
        hideKeyboard();

        if (webContainer != null) {
            // This local shadows the field; it is true only when the current page's original URL
            // contains /video/app/search/search/.
            boolean newArch = false;

            if (webFragment != null && webFragment.getWebView() != null) {
                String url = webFragment.getWebView().getOriginalUrl();
                if (!TextUtils.isEmpty(url) && url.contains("/video/app/search/search/")) {
                    newArch = true;
                }
            }

            String scriptOrUrl;
            // A loaded results page gets the query re-run by script without reloading; anything
            // else gets a fresh URL, which is null when currentKeyword is empty.
            if (newArch && webFragment instanceof WebBridgeFragment &&
                    ((WebBridgeFragment) webFragment).isPageLoaded()) {
                scriptOrUrl = buildResearchScript(params);
            } else {
                scriptOrUrl = buildSearchUrl(params);
            }

            showWebResult(scriptOrUrl);

            // On the first load per fragment with the setting on, the feed category shown in the
            // main activity is marked for auto refresh, or "video_new" when none can be found.
            if (AppSettings.getInstance().refreshBackFromSearch.isEnabled() && !categoryRequested) {
                categoryRequested = true;

                String category = "video_new";
                ArticleMainActivity mainActivity = AppData.getInstance().getMainActivity();
                if (mainActivity != null) {
                    Fragment fragment = mainActivity.getFragment();
                    if (fragment instanceof FeedView) {
                        category = ((FeedView) fragment).getCategoryName();
                    }
                }

                VideoCategoryManager.getInstance().markCategoryAutoRefresh(category, 2);
            }
        }
    }

    /**
     * Hides the keyboard as a side effect of the check.
     */
    public boolean isWebResultReady() {
        hideKeyboard();
        return webEnabled && webFragment != null && webFragment.isWebReady();
    }

    /**
     * The first call creates the web fragment with this URL in its arguments and puts it into the
     * container; every call, the first included, then passes the URL to loadUrl.
     */
    protected void showWebResult(String url) {
        if (webFragment == null) {
            webFragment = createWebFragment();
            Bundle args = new Bundle();
            args.putString("bundle_url", url);
            args.putBoolean("bundle_use_day_night", true);
            webFragment.setArguments(args);
            // commitAllowingStateLoss still commits after the activity's state is saved, at the
            // cost of losing the transaction if that state is later restored.
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.searchWebView, webFragment, SEARCH_WEBVIEW_FRAGMENT)
                    .commitAllowingStateLoss();
        }

        webContainer.setVisibility(View.VISIBLE);
        webFragment.loadUrl(url);
    }

    /**
     * An empty search leaves the screen: a SearchActivity host gets its back handling without
     * checks, and any other host goes through finishActivity.
     */
    protected void handleEmptySearch() {
        hideKeyboard();
        FragmentActivity activity = getActivity();
        if (activity instanceof SearchActivity) {
            ((SearchActivity) activity).backPressedWithoutCheck();
        } else {
            finishActivity();
        }
    }

    /**
     * The guards make this a no-op before onActivityCreated has set inputMethodManager or after
     * the view is gone.
     */
    protected void hideKeyboard() {
        if (isViewCreated() && searchInput != null && inputMethodManager != null) {
            searchInput.dismissDropDown();
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    protected void showKeyboard() {
        if (isViewCreated() && searchInput != null && inputMethodManager != null) {
            searchInput.requestFocus();
            // Re-sets the current text before restoring the cursor; a negative selection start is
            // skipped because setSelection would reject it.
            searchInput.setText(searchInput.getText());
            int i = searchInput.getSelectionStart();
            if (i >= 0) {
                searchInput.setSelection(i);
            }
            inputMethodManager.showSoftInput(searchInput, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (noDataView != null) {
            noDataView.onActivityStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initialized stays true from onActivityCreated until the first onResume.
        if (initialized) {
            initialized = false;
        }
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, so handleMsg is not reached
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Emptying the text fires SearchTextWatcher, which can reload the default page and dismisses
     * the drop-down.
     */
    protected void clearInput() {
        trackEvent("clear_input");
        searchInput.setText("");
        showKeyboard();
    }

    /**
     * trackEmpty is true here: an empty keyword falls back to the input text, and if that is empty
     * too, the screen closes.
     */
    protected void searchKeyword(String keyword) {
        search(keyword, null, null, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive after the view is gone are dropped.
        if (isViewCreated()) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Event tracking
    protected void trackEvent(String label) {
        // The category follows from: "content" and "tag" get their own categories, and anything
        // else, null included, stays "search_tab".
        String category = "search_tab";
        if ("content".equals(from)) {
            category = "article_keyword_search";
        } else if ("tag".equals(from)) {
            category = "article_tag_seach";
        }
        EventTracker.onEvent(getActivity(), category, label);
    }

    protected void trackEventWithExtra(String label, JSONObject extra) {
        // Sent when either a label or an extra object is present, always under "search_tab" with
        // zero value fields.
        if (!StringUtils.isEmpty(label) || extra != null) {
            EventTracker.onEvent(getActivity(), "search_tab", label, 0L, 0L, extra);
        }
    }

    /**
     * rank is 1-based, so position 0 is reported as "1". searchKeyword runs before setText, so the
     * search uses this keyword with type "suggest"; the text is then shown with the cursor at its
     * end.
     */
    @Override
    public void onKeywordSelected(String keyword, int position) {
        if (!StringUtils.isEmpty(keyword)) {
            String currentText = searchInput.getText().toString();
            JSONObject extra = new JSONObject();

            try {
                extra.put("raw_query", currentText);
                extra.put("click_query", keyword);
                extra.put("rank", String.valueOf(position + 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AppLogger2.onEvent("search_inputsug_click", extra);
            searchKeyword(keyword);
            searchInput.setText(keyword);
            searchInput.setSelection(TextUtils.isEmpty(keyword) ? 0 : searchInput.length());
            searchInput.dismissDropDown();
        }
    }

    @Override
    public void onHistoryKeywordSelected(String keyword) {
        if (!StringUtils.isEmpty(keyword)) {
            String currentText = searchInput.getText().toString();
            JSONObject extra = new JSONObject();

            try {
                extra.put("raw_query", currentText);
                extra.put("click_query", keyword);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The label carries the length of what was typed: raw text "ab" gives inputsug_2.
            String label = "inputsug_" + (currentText == null ? "0" : String.valueOf(currentText.length()));
            trackEventWithExtra(label, extra);
            searchKeyword(keyword);
            searchInput.setText(keyword);
            searchInput.setSelection(TextUtils.isEmpty(keyword) ? 0 : searchInput.length());
            searchInput.dismissDropDown();
        }
    }

    @Override
    public void onListShrunk() {
    }

    /**
     * Keeps the drop-down shown while the confirmation dialog is up; DropDownDismissListener turns
     * this off when the dialog closes.
     */
    @Override
    public void onClearHistory() {
        if (searchInput != null) {
            searchInput.setDropDownAlwaysVisiable(true);
        }

        AlertDialogBuilder dialogBuilder = appData.createAlertDialog((Context) getActivity());
        dialogBuilder.setTitle(R.string.tip);
        dialogBuilder.setMessage(R.string.search_clear_confirm_content);
        dialogBuilder.setNegativeButton(R.string.cancel, new ClearCancelListener(this));
        dialogBuilder.setPositiveButton(R.string.ok, new ClearConfirmListener(this));

        AlertDialog dialog = dialogBuilder.create();
        // Held in a field so the listener stays reachable as long as the fragment is, whatever
        // reference the wrapper keeps.
        dismissListener = new DropDownDismissListener(this);
        dialog.setOnDismissListener(new WeakDialogListener(dismissListener));
        dialog.show();
    }

    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;

        if (what != 1054) {
            if (what == 1053 && msg.obj instanceof SearchData) {
                SearchData data = (SearchData) msg.obj;
                if (data.items != null && data.items.size() > 0) {
                }
            }
        }
    }

    @Override
    public void onTrackEvent(String label) {
        trackEvent(label);
    }

    /**
     * Builds the default page from SEARCH_INITIAL plus common parameters and the hot word list; it
     * is shown when there is no keyword, and by SearchTextWatcher when text is deleted from the
     * start.
     */
    protected String buildDefaultUrl() {
        StringBuilder urlBuilder = new StringBuilder(ApiUrls.SEARCH_INITIAL);
        DownloadUtils.appendCommonParams(urlBuilder);
        appendHotList(urlBuilder);
        return urlBuilder.toString();
    }

    /**
     * Words are trimmed, URL-encoded with the platform default charset and joined with commas: ["a
     * b", "c"] gives hotlist=a+b,c. A null word adds nothing but keeps its comma, while a word
     * whose encoding throws also skips its comma.
     */
    protected void appendHotList(StringBuilder url) {
        if (url != null) {
            String urlStr = url.toString();
            if (!TextUtils.isEmpty(urlStr) && hotWords != null && !hotWords.isEmpty()) {
                StringBuilder hotListBuilder = new StringBuilder();

                for (int i = 0; i < hotWords.size(); ++i) {
                    try {
                        String word = hotWords.get(i);
                        if (word != null) {
                            hotListBuilder.append(URLEncoder.encode(word.trim()));
                        }
                    } catch (Throwable t) {
                        continue;
                    }

                    if (i < hotWords.size() - 1) {
                        hotListBuilder.append(",");
                    }
                }

                String hotList = hotListBuilder.toString();
                if (!TextUtils.isEmpty(hotList)) {
                    // 63 is the character '?': a URL without a query gets one started, and
                    // otherwise the list is joined with &.
                    if (urlStr.indexOf(63) < 0) {
                        url.append("?");
                    } else {
                        url.append("&");
                    }
                    url.append("hotlist=").append(hotList);
                }
            }
        }
    }
}
