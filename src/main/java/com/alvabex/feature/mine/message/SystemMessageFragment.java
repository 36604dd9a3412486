/*
 * Lists system notifications in a RecyclerView with a loading view and a load-more footer; there
 * is no login header. Loading waits until the fragment first becomes visible: setUserVisibleHint
 * calls refresh(), which creates a MessageDataManager for list 4 and requests unread counts.
 * handleMsg answers the count reply with loadNewer, fills the adapter from load results, updates
 * footer and loading view, and marks comments read. Scrolling near the end or the footer fetches
 * older pages through loadMore, one request at a time.
 */
package com.alvabex.feature.mine.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.module.container.ModuleContainer;
import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListRecyclerView;
import com.ss.android.article.base.feature.provider.wschannel.NewMessageCountEvent;
import com.ss.android.article.base.ui.CommonLoadingView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.module.mine.NewCommentStore;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.ss.android.newmedia.helper.ListFooter;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends BaseFragment
    implements MessageHandler.MessageCallback {
    MultiTypeAdapter adapter;
    Context context;
    ExtendRecyclerView recyclerView;
    private View rootView;
    private CommonLoadingView loadingView;
    private MessageHandler handler = new MessageHandler(this);
    private MessageDataManager loader;
    private boolean loadingMore;
    private ListFooter footer;
    /**
     * Retry button of the no-network empty state.
     */
    private View.OnClickListener retryListener = new SystemRetryClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        return inflater.inflate(R.layout.simple_pull_to_refresh_list_recycler_view, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        this.context = getContext();
        // Unlike MessageFragment, no load starts here; it waits for visibility.
        initViews();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The null loader means only the first visible moment loads. This can run before
        // onActivityCreated, when loadingView is still null.
        if (visible && loader == null) {
            refresh();
        }
    }

    private void initViews() {
        rootView = findViewById(R.id.root);
        PullToRefreshListRecyclerView pullView = (PullToRefreshListRecyclerView) findViewById(R.id.pull_to_refresh_list_recycler_view);
        pullView.setMode(Mode.DISABLED);
        recyclerView = (ExtendRecyclerView) pullView.getRefreshableView();
        // Adds item spacing; the first item after the header views also gets a 12dp top gap.
        recyclerView.addItemDecoration(new SystemHeaderSpaceDecoration(this, 0, 0, 0, 2));
        List adapters = new ArrayList<>();
        // The only item adapter, so each row is a system message.
        adapters.add(new SystemMessageAdapter());
        adapter = new MultiTypeAdapter(adapters);
        adapter.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new SystemScrollLoadListener(this));

        LayoutInflater inflater = LayoutInflater.from(context);
        addLoadingView();
        View footerView = inflater.inflate(R.layout.list_footer, recyclerView, false);
        footer = new SystemFooterHolder(this, footerView.findViewById(R.id.ss_footer_content));
        footer.hide();
        recyclerView.addFooterView(footerView);

        TitleBarActivity activity = ObjectUtils.castTo(getActivity(), TitleBarActivity.class);
        if (activity != null) {
            activity.getTitleView().setOnClickListener(new SystemScrollToTopListener(this));
        }
    }

    private void addLoadingView() {
        if (!(rootView instanceof ViewGroup)) {
            return;
        }

        loadingView = new CommonLoadingView(context);
        ((ViewGroup) rootView).addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView.setOnRetryClickListener(new SystemRetryListener(this));
    }

    void refresh() {
        if (loader == null) {
            // The 4 selects this fragment's message list, where MessageFragment passes 1.
            loader = new MessageDataManager(handler, 4);
        }
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // Only counts are requested; the list loads once the count reply arrives.
        loader.requestUnreadCount();
    }

    void checkLoadMore() {
        if (recyclerView == null || adapter == null) {
            return;
        }

        // Same threshold as MessageFragment: load when the last visible message is within five of
        // the end and more than one item exists.
        int last = recyclerView.getLastVisiblePosition() - recyclerView.getHeaderViewsCount();
        int count = adapter.getItemCount();
        if (last >= 0 && count > 1 && last + 5 >= count) {
            loadMore();
        }
    }

    void loadMore() {
        // Skips while a page is loading, before the loader exists, or when the loader refuses.
        if (loadingMore || loader == null || !loader.canAutoRefresh()) {
            return;
        }

        loadingMore = true;
        footer.showLoading();
        loader.loadOlder();
    }

    @Override
    public void handleMsg(Message msg) {
        // Also drops replies when no loader exists, since both reply kinds use it.
        if (!isViewCreated() || loader == null) {
            return;
        }

        boolean hasData = false;
        boolean loadTop = false;
        if (msg.obj instanceof MessageDataManager.MessageLoadRequest) {
            MessageDataManager.MessageLoadRequest request = (MessageDataManager.MessageLoadRequest) msg.obj;
            loadTop = request.loadTop;
            // Only what 10 is a success; other codes leave hasData false.
            switch (msg.what) {
                case 10:
                    hasData = true;
                    adapter.setData(loader.getItems());
                    break;
            }

            // Older-page replies end the loading state. "No more content" wins over both the
            // hidden and error footer states.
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
                // An empty list shows the empty or network-error view; otherwise the loading view
                // is hidden.
                if (adapter.getItemCount() <= 0) {
                    onNoData(hasData, loadingView);
                } else {
                    loadingView.hide();
                }
            }
            // A successful newest-page load always uses markRead, with no login check.
            if (loadTop && hasData) {
                NewCommentStore store = ModuleContainer.getService(NewCommentStore.class);
                NewMessageCountEvent event = store.getNewComments();
                event.markRead();
                store.setNewComments(event);
            }
        } else if (msg.what == 10000) {
            // The unread counts in this reply are ignored; it only triggers the newest-page load.
            loader.loadNewer();
        }
    }

    /**
     * hasData true gives the no-history image and system tip without a button; false gives the
     * network image and a retry button.
     */
    private void onNoData(boolean hasData, CommonLoadingView view) {
        NoDataViewFactory.ImgOption img;
        NoDataViewFactory.TextOption text;
        NoDataViewFactory.ButtonOption button;

        if (hasData) {
            img = NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_HISTORY, 0);
            text = NoDataViewFactory.TextOption.build(getString(R.string.sys_message_no_data_tips));
            button = null;
        } else {
            img = NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK, 0);
            text = NoDataViewFactory.TextOption.build(getString(R.string.not_network_tip));
            button = NoDataViewFactory.ButtonOption.build(new NoDataViewFactory.ButtonAction(getString(R.string.click_to_retry), retryListener));
        }
        view.setNoDataConfig(button, img, text);
        view.showNoData();
    }


}
