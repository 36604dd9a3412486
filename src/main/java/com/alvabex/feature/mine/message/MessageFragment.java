/*
 * Shows notification messages in a RecyclerView, with a login bar header for logged-out users, a
 * full-screen loading view and a load-more footer. onActivityCreated builds the views and calls
 * refresh(), which only asks MessageDataManager for unread counts. The manager replies through the
 * MessageHandler; handleMsg answers a count reply with loadNewer, then fills the adapter from each
 * load result, updates footer and loading view, and clears new-comment state. Scrolling near the
 * end or the footer calls loadMore for older pages, one at a time. onResume compares login state
 * with the value recorded at the last refresh.
 */
package com.alvabex.feature.mine.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.module.container.ModuleContainer;
import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListRecyclerView;
import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.v2.view.QuickLoginView;
import com.ss.android.article.base.feature.provider.wschannel.NewMessageCountEvent;
import com.ss.android.article.base.ui.CommonLoadingView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.mine.NewCommentStore;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.ss.android.newmedia.helper.ListFooter;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @see MessageListAdapter
 * @see SystemMessageAdapter
 */

public class MessageFragment extends BaseFragment implements MessageHandler.MessageCallback {

    /**
     * Read by ItemClickHandler to look up the tapped message.
     */
    MultiTypeAdapter adapter;
    /**
     * Set in onActivityCreated and read by the decoration, the listeners and the login-bar setup,
     * so it is null before that.
     */
    Context context;
    ExtendRecyclerView recyclerView;
    private View rootView;
    private QuickLoginView loginBar;
    private CommonLoadingView loadingView;
    /**
     * Login state captured at the last refresh, compared in updateLoginState.
     */
    private boolean wasLoggedIn;
    /**
     * Delivers MessageDataManager replies to handleMsg.
     */
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Created on the first refresh and reused afterwards, so later refreshes keep the same item
     * list.
     */
    private MessageDataManager loader;
    /**
     * True from loadMore until an older-page reply arrives in handleMsg; it blocks overlapping
     * older-page requests.
     */
    private boolean loadingMore;
    private ListFooter footer;
    /**
     * Used as the retry button of the no-network empty state.
     */
    private View.OnClickListener retryListener = new RetryClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        return inflater.inflate(R.layout.simple_pull_to_refresh_list_recycler_view, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // Must be set before initViews, which uses it for the inflater, login bar and loading
        // view.
        this.context = getContext();
        initViews();
        // Runs after initViews because refresh shows the loading view created there.
        refresh();
    }

    private void initViews() {
        rootView = findViewById(R.id.root);
        PullToRefreshListRecyclerView pullView = (PullToRefreshListRecyclerView) findViewById(R.id.pull_to_refresh_list_recycler_view);
        // Pull-to-refresh is off; new data comes only from refresh, scrolling and the footer.
        pullView.setMode(Mode.DISABLED);
        recyclerView = (ExtendRecyclerView) pullView.getRefreshableView();
        recyclerView.addItemDecoration(new HeaderSpaceDecoration(this, 0, 0, 0, 2));
        // Both item adapters share one MultiTypeAdapter; SystemMessageAdapter reports data type 2.
        List adapters = new ArrayList<>();
        adapters.add(new MessageListAdapter());
        adapters.add(new SystemMessageAdapter());
        adapter = new MultiTypeAdapter(adapters);
        adapter.setLoadMoreEnabled(true);
        adapter.setOnItemClickListener(new ItemClickHandler(this));
        // With a cache size of 0, scrolled-out item views go straight to the recycled pool, so
        // onViewRecycled runs for them immediately.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollLoadListener(this));

        LayoutInflater inflater = LayoutInflater.from(context);
        // The login bar is added as a header before the footer is attached.
        addLoginBar(inflater);
        addLoadingView();
        View footerView = inflater.inflate(R.layout.list_footer, recyclerView, false);
        footer = new MessageFooterHolder(this, footerView.findViewById(R.id.ss_footer_content));
        // The footer stays hidden until the first older-page request.
        footer.hide();
        recyclerView.addFooterView(footerView);

        // The title tap scrolls to top only when the host activity is a TitleBarActivity.
        TitleBarActivity activity = ObjectUtils.castTo(getActivity(), TitleBarActivity.class);
        if (activity != null) {
            activity.getTitleView().setOnClickListener(new ScrollToTopListener(this));
        }
    }

    private void addLoginBar(LayoutInflater inflater) {
        // The header exists only if the user was logged out when the views were built; a later
        // login is handled by recreating the activity in updateLoginState.
        if (!SpipeData.getInstance().isLoggedIn()) {
            loginBar = new QuickLoginView(context, R.layout.view_simple_login_horizontal);
            loginBar.setLoginSource(AccountLoginDialog.Source.NOTIFICATION, AccountLoginDialog.Position.MINE_TAB);

            View lastLoginToast = loginBar.findViewById(R.id.simple_last_login_toast);
            // Places the toast 150dp from the top of the bar.
            UIUtils.updateLayoutMargin(lastLoginToast, 0, DimenUtils.dpToPx(150f), 0, 0);
            UIUtils.setViewVisibility(lastLoginToast, View.VISIBLE);
            ViewCompat.setElevation(lastLoginToast, DimenUtils.dpToPx(4f));

            int loginMethod = SpipeData.getInstance().getLoginMethod();
            // Login methods 0, 5 and 6 hide the toast; methods 1 to 4 shift it sideways, for
            // example method 2 moves it 36dp left and method 4 moves it 108dp right.
            if (loginMethod != 0 && 5 != loginMethod && 6 != loginMethod) {
                UIUtils.setViewVisibility(lastLoginToast, View.VISIBLE);
                float translationX = 0;
                int narrowOffset = DimenUtils.dpToPx(36f);
                int wideOffset = DimenUtils.dpToPx(108f);
                // A method outside 1 to 4 and not excluded above leaves translationX at 0.
                switch (loginMethod) {
                    case 1:
                        translationX = -wideOffset;
                        break;
                    case 2:
                        translationX = -narrowOffset;
                        break;
                    case 3:
                        translationX = narrowOffset;
                        break;
                    case 4:
                        translationX = wideOffset;
                        break;
                }

                lastLoginToast.setTranslationX(translationX);
            } else {
                UIUtils.setViewVisibility(lastLoginToast, View.GONE);
            }

            View separator = new View(context);
            separator.setBackgroundColor(ContextCompat.getColor(context, R.color.material_black_04));
            // A full-width 0.5dp line added as the login bar's last
            // child.
            separator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(0.5f)));
            loginBar.addView(separator);

            recyclerView.addHeaderView(loginBar);
        }
    }

    private void addLoadingView() {
        // Without a ViewGroup root no loading view exists; refresh and handleMsg null-check
        // loadingView for this case.
        if (!(rootView instanceof ViewGroup)) {
            return;
        }

        loadingView = new CommonLoadingView(context);
        ((ViewGroup) rootView).addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView.setOnRetryClickListener(new LoadingRetryListener(this));
    }

    void refresh() {
        if (loader == null) {
            // The 1 selects which message list this manager loads; SystemMessageFragment passes 4.
            loader = new MessageDataManager(handler, 1);
        }
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // Only the unread count is requested here; the list itself is loaded when the count reply
        // (what 10000) reaches handleMsg.
        loader.requestUnreadCount();
        // Recorded at each refresh so onResume can detect a login made since then.
        wasLoggedIn = SpipeData.getInstance().isLoggedIn();
    }

    void checkLoadMore() {
        if (recyclerView == null || adapter == null) {
            return;
        }

        // Subtracts the header count so the position is relative to messages. For example, last
        // visible 17 with 1 header gives 16; with 20 items, 16 + 5 = 21 ≥ 20, so the next page
        // loads.
        int last = recyclerView.getLastVisiblePosition() - recyclerView.getHeaderViewsCount();
        int count = adapter.getItemCount();
        // Requires more than one item and a visible message within five of the end.
        if (last >= 0 && count > 1 && last + 5 >= count) {
            loadMore();
        }
    }

    void loadMore() {
        // Skips while a page is already loading, before the first refresh has created the loader,
        // or when the loader refuses.
        if (loadingMore || loader == null || !loader.canAutoRefresh()) {
            return;
        }

        // Reset only when handleMsg receives the matching older-page reply.
        loadingMore = true;
        footer.showLoading();
        loader.loadOlder();
    }

    @Override
    public void handleMsg(Message msg) {
        // Replies arriving after the view is gone are dropped.
        if (!isViewCreated()) {
            return;
        }

        boolean hasData = false;
        boolean loadTop = false;
        // Two reply kinds arrive here: load results carrying a MessageLoadRequest, and the
        // unread-count reply with what 10000.
        if (msg.obj instanceof MessageDataManager.MessageLoadRequest) {
            MessageDataManager.MessageLoadRequest request = (MessageDataManager.MessageLoadRequest) msg.obj;
            loadTop = request.loadTop;
            // Only what 10 counts as success; any other code with a request leaves hasData false
            // and is treated as a failed load.
            switch (msg.what) {
                case 10:
                    hasData = true;
                    adapter.setData(loader.getItems());
                    break;
            }

            // The footer reacts only to older-page replies. hasMore is checked first, so the end
            // of the list shows "no more content" even after a failure.
            if (!request.loadTop) {
                loadingMore = false;
                if (!this.loader.hasMore()) {
                    footer.showText(R.string.no_more_content);
                } else if (hasData) {
                    footer.hide();
                } else {
                    footer.showError();
                }
            }

            if (loadingView != null) {
                // An empty list shows either the empty-state or the network-error view, chosen by
                // hasData in onNoData.
                if (adapter.getItemCount() <= 0) {
                    onNoData(hasData, loadingView);
                } else {
                    loadingView.hide();
                }
            }
            // Only a successful newest-page load marks comments read: markRead when logged out,
            // markAllRead when logged in.
            if (loadTop && hasData) {
                NewCommentStore store = ModuleContainer.getService(NewCommentStore.class);
                NewMessageCountEvent event = store.getNewComments();
                if (!SpipeData.getInstance().isLoggedIn()) {
                    event.markRead();
                } else {
                    event.markAllRead();
                }
                store.setNewComments(event);
            }
        } else if (msg.what == 10000) {
            int mineUnreadCount = 0;
            int totalUnreadCount = 0;
            // The pair holds (total, mine). When logged out, mine is added into total; for
            // example, (3, 2) gives total 5 and a badge of 2. A reply without a pair leaves both
            // at 0.
            if (msg.obj instanceof Pair) {
                Pair result = (Pair) msg.obj;
                totalUnreadCount = (int) result.first;
                mineUnreadCount = (int) result.second;
                if (!SpipeData.getInstance().isLoggedIn()) {
                    totalUnreadCount += mineUnreadCount;
                }
            }
            // The newest page is requested whether or not the counts were readable.
            loader.loadNewer();
            MessageActivity activity = ObjectUtils.castTo(context, MessageActivity.class);
            if (activity != null) {
                // Badge slot 1 shows the unread count for this list.
                activity.setBadgeCount(1, mineUnreadCount);
            }
            // red_dot is "1" whenever totalUnreadCount is above 0.
            AppLogger2.logEvent("enter_list", EventParamsBuilder.build(
                    "category_name", "message",
                    "red_dot", totalUnreadCount > 0 ? "1" : "0",
                    "new_message", totalUnreadCount + ""
            ));
        }
    }

    /**
     * hasData true means the load succeeded but returned nothing, which shows the no-history image
     * and tip without a button. false means it failed, which shows the network image with a retry
     * button wired to retryListener.
     */
    private void onNoData(boolean hasData, CommonLoadingView view) {
        NoDataViewFactory.ImgOption img;
        NoDataViewFactory.TextOption text;
        NoDataViewFactory.ButtonOption button;

        if (hasData) {
            img = NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_HISTORY, 0);
            text = NoDataViewFactory.TextOption.build(getString(R.string.message_no_data_tips));
            button = null;
        } else {
            img = NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK, 0);
            text = NoDataViewFactory.TextOption.build(getString(R.string.not_network_tip));
            button = NoDataViewFactory.ButtonOption.build(new NoDataViewFactory.ButtonAction(getString(R.string.click_to_retry), retryListener));
        }
        view.setNoDataConfig(button, img, text);
        view.showNoData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-checks login state each time the fragment returns to the foreground.
        updateLoginState();
    }

    private void updateLoginState() {
        boolean wasLoggedIn = this.wasLoggedIn;
        boolean isLoggedIn = SpipeData.getInstance().isLoggedIn();
        // A login since the last refresh recreates the activity, so the fragment is rebuilt,
        // reloads, and omits the login bar.
        if (!wasLoggedIn && isLoggedIn) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.recreate();
            }
        } else {
            MessageActivity messageActivity = ObjectUtils.castTo(context, MessageActivity.class);
            if (messageActivity != null) {
                messageActivity.setTabHeaderVisible(isLoggedIn);
            }
            if (loadingView != null) {
                // Moves the loading view's top 170dp down while logged out and to 0 when logged
                // in; the other three margins are passed as -3.
                UIUtils.updateLayoutMargin(loadingView, -3, isLoggedIn ? 0 : DimenUtils.dpToPx(170f), -3, -3);
            }
            UIUtils.setViewVisibility(loginBar, isLoggedIn ? View.GONE : View.VISIBLE);
        }
    }


}
