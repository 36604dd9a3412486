/*
 * Fetches a paged list of users for a digg_id through a UserListLoader and shows it, with a
 * progress bar for the first load and a footer for paging and a closing hint. The owner calls
 * setArguments and then start, which inflates the layout, reads the id, builds the loader and
 * views, and issues the first load; stop clears the started flag and cancels requests. Results
 * arrive in onLoadFinished, which fills the adapter and the footer. DiggScrollListener and the
 * footer's own load-more both go through loadMore, which does nothing while a load runs or when no
 * pages remain.
 */
package com.alvabex.feature.detail.update.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alvabex.feature.detail.update.comment2.UserListLoader;
import com.alvabex.feature.detail.update.item.DiggUserItem;
import com.ss.android.account.loader.DataLoader;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;
import com.ss.android.common.util.ActivityUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.HttpRequestHelper;
import com.ss.android.newmedia.helper.ListFooter;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class DiggUserListView extends FrameLayout implements DataLoader.Callback {
    protected ProgressBar progressBar;
    protected ExtendRecyclerView recyclerView;
    protected View contentView;
    protected MultiTypeAdapter adapter;
    protected UserListLoader dataLoader;
    protected long diggId;
    protected AppData appSettings;
    View headerView;
    private FooterHolder footer;
    private HttpRequestHelper requestHelper;
    /**
     * True until the first finished load, which swaps the progress bar for the list.
     */
    protected boolean firstLoad = true;
    private boolean needEnterLog;
    /**
     * Set by start and cleared by stop; onLoadFinished drops any results that arrive while it is
     * false.
     */
    private boolean started = false;
    Context context;
    private Bundle arguments;

    public DiggUserListView(Context context) {
        super(context);
        this.context = context;
    }

    public void start() {
        createView();
        initData();
        loadData();
        started = true;
    }

    public void stop() {
        started = false;
        onHide();
        cancelRequests();
    }

    public View createView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.digg_fragment, this);
        return contentView;
    }

    public void initData() {
        // Needs the Bundle from setArguments; without it getArguments returns null and this line
        // fails.
        diggId = getArguments().getLong("digg_id");
        requestHelper = new HttpRequestHelper();
        getActivity().getResources().getDisplayMetrics();
        initLoader();
        initViews();
    }

    protected void initViews() {
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
        recyclerView = (ExtendRecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new ExtendLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(0);
        recyclerView.addOnScrollListener(new DiggScrollListener(this));
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.update_comment_footer, recyclerView, false);
        recyclerView.addFooterView(footerView, null, false);
        // FooterHolder wraps the footer's content view, which starts hidden until a load-more or
        // the anonymous hint shows it.
        footer = new FooterHolder(footerView.findViewById(R.id.ss_footer_content));
        footerView.setBackgroundColor(context.getResources().getColor(R.color.material_default_window_bg));
        footer.hide();
    }

    protected void initLoader() {
        appSettings = AppData.getInstance();
        dataLoader = new UserListLoader(getActivity(), ApiUrls.DIGG_USER_LIST, diggId);
        dataLoader.setCallback(this);
    }

    public void loadData() {
        dataLoader.load();
        notifyAdapter();
        if (needEnterLog) {
            needEnterLog = false;
            logEvent("enter_diggers");
        }
    }

    public void onHide() {
    }

    public void cancelRequests() {
        if (requestHelper != null) {
            requestHelper.cancel();
        }
    }

    @Override
    public void onLoadFinished(boolean has_more, boolean success, int error_code) {
        // Ignores results that arrive after stop, or before start has finished.
        if (!isStarted()) {
            return;
        }
        // Waits while the loader is still busy, so the views update only once it has settled.
        if (dataLoader.isLoading()) {
            return;
        }
        footer.hide();
        if (firstLoad) {
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        if (success) {
                // The adapter is created once, on the first successful load, seeded with a
                // DiggUserItem whose view is kept as headerView, and the spacing decoration is
                // added at the same time. Each successful load, first or later, passes the
                // loader's full data to setItems.
                if (adapter == null) {
                    List items = new ArrayList();
                    DiggUserItem item = new DiggUserItem(context);
                    items.add(item);
                    adapter = new MultiTypeAdapter(items);
                    recyclerView.setAdapter(adapter);
                    headerView = item.getView();
                    recyclerView.addItemDecoration(new DiggItemSpacing(this, 0, 0, 0, 0));
                }
                adapter.setItems(dataLoader.getData());
        }
        updateFooter();
        int hint;
        // Error code 12 shows the no-network toast only when nothing is listed yet; codes 14, 15
        // and 18 always show the failed-action toast; any other code shows nothing.
        switch (error_code) {
            case 12:
                if (getListCount() == 0) {
                    hint = R.string.social_toast_no_network;
                    UIUtils.displayToast(getActivity(), 0, hint);
                }
                break;
            case 14:
            case 15:
            case 18:
                hint = R.string.social_toast_fail_action;
                UIUtils.displayToast(getActivity(), 0, hint);
                break;
        }
    }

    private void updateFooter() {
        if (dataLoader.isLoading()) {
            return;
        }
        int count = dataLoader.getAnonymousCount();
        // The anonymous hint appears only on the last page: with 3 anonymous users and no further
        // pages the footer shows the hint for 3, and otherwise it is hidden.
        if (count > 0 && !dataLoader.hasMore()) {
            footer.showAnonymousHint(count);
        } else {
            footer.hide();
        }
    }



    private Activity getActivity() {
        return ActivityUtils.getActivity(context);
    }

    private boolean isStarted() {
        return started;
    }

    protected int getListCount() {
        return dataLoader.getData().size();
    }

    private void logEvent(String tag) {
        if (getActivity() != null) {
            EventTracker.onEvent(getActivity(), "update_detail", tag);
        }
    }

    protected void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    void loadMore() {
        // Skips while a request is running, so scrolling cannot start overlapping page loads; when
        // no pages remain it does nothing and the footer stays as it is.
        if (dataLoader.isLoading()) {
            return;
        }
        if (dataLoader.hasMore()) {
            footer.showLoading();
            dataLoader.loadMore();
        }
    }

    private class FooterHolder extends ListFooter {
        public FooterHolder(View view) {
            super(view);
            updateDivider();
        }

        @Override
        protected void onLoadMore() {
            loadMore();
        }

        public void showAnonymousHint(int count) {
            // Puts the footer in state 5, shows only the divider line and the formatted count
            // text, turns off load-more, and hides the header view kept from the first successful
            // load.
            state = 5;
            footerRoot.setVisibility(View.VISIBLE);
            footerBg.setVisibility(View.GONE);
            footerLine.setVisibility(View.VISIBLE);
            footerContent.setVisibility(View.GONE);
            footerText.setText(String.format(DiggUserListView.this.getResources().getString(R.string.fmt_update_digg_anonymous_hint), count));
            footerText.setVisibility(View.VISIBLE);
            showFooter();
            mLoadMoreEnabled = false;
            UIUtils.setViewVisibility(headerView, INVISIBLE);
        }

        public void updateDivider() {
            // Colours both dividers with the resolved update_divider colour and hides the extra
            // one.
            int color = DiggUserListView.this.getResources().getColor(ColorUtils.resolveColorRes(R.color.update_divider, false));
            if (footerDivider != null) {
                footerDivider.setBackgroundColor(color);
            }
            if (footerExtraDivider != null) {
                footerExtraDivider.setBackgroundColor(color);
                footerExtraDivider.setVisibility(GONE);
            }
        }
    }

    public void setArguments(Bundle bundle) {
        arguments = bundle;
    }

    public Bundle getArguments() {
        return arguments;
    }
}
