/*
 * Vertical view that pages users from a ConcernActionHandler into a PgcUserAdapter. When
 * show_bottom_result is set, it also adds a header row and a bottom bar that counts followed
 * users. reload builds a fresh presenter, list and adapter and requests the first page;
 * onActionResult appends each page and advances offset, and loadMore requests the next page from
 * there. The handler classes in this package read and write its package-private fields directly.
 */
package com.ss.android.article.base.feature.concern.block;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.article.base.feature.concern.action.ConcernActionCallbacks;
import com.ss.android.article.base.feature.concern.action.handler.ConcernActionHandler;
import com.ss.android.article.base.feature.concern.adapter.PgcUserAdapter;
import com.ss.android.article.base.feature.concern.query.ConcernQueryObj;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter.LoadStateListener;
import com.ss.android.common.app.ActiveAware;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Ugc Follow List
 */
public class UgcListViewBlock extends LinearLayout
        implements ConcernActionCallbacks.Listener, LoadStateListener {


    /**
     * Replaced on every reload and null until the first one, so loadMore does nothing before then.
     */
    private ConcernActionHandler presenter;

    PgcUserAdapter adapter;
    ExtendRecyclerView recyclerView;
    List<PgcUser> users;

    private ViewGroup resultWrapper;
    private TextView resultInfo;
    private Button concernButton;

    /**
     * Read from attributes before initViews, which sets up the header and bottom bar only when
     * this is true.
     */
    boolean showBottomResult;
    /**
     * Followed-user count shown in the bottom bar; both FollowChangeHandler and updateFollowCount
     * keep it at 0 or above.
     */
    int followedCount;

    private NoDataView noDataView;
    /**
     * Start index of the next page request: the sum of totalNumber over pages that reported more
     * than 0, reset to 0 by reload.
     */
    private int offset = 0;
    private boolean hasMore = true;

    /**
     * When empty or null, requests use sendAction and events use the uncategorised parameters; it
     * must be set before reload to affect the first request.
     */
    String category_name;

    View.OnClickListener followClickListener;
    /**
     * Index into users of the row last opened, set by UserItemClickListener; −1 means no row.
     */
    int selectedPosition = -1;

    int chooseStyle = 1; // 1 勾选 2 按钮

    final List<Long> shownUserIds = new ArrayList<>();
    /**
     * A single instance shared by every adapter that reload creates.
     */
    private PgcUserAdapter.FollowListener followChangeListener = new FollowChangeHandler(this);

    /**
     * Built without attributes, so showBottomResult stays false and chooseStyle stays 1.
     */
    public UgcListViewBlock(Context context) {
        this(context, null);
    }

    public UgcListViewBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public UgcListViewBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UgcListViewBlock);
        if (array != null) {
            // Attributes are read before inflating and before initViews, because initViews decides
            // from showBottomResult which views to set up.
            showBottomResult = array.getBoolean(R.styleable.UgcListViewBlock_show_bottom_result, false);
            chooseStyle = array.getInt(R.styleable.UgcListViewBlock_choose_style, 1);
            array.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.concern_ugc_list_layout, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        initViews();
    }

    private void initViews() {
        recyclerView = (ExtendRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // resultWrapper, resultInfo and concernButton are looked up only here, so they stay null
        // when the bottom bar is off.
        if (showBottomResult) {
            resultWrapper = (ViewGroup) findViewById(R.id.result_wrapper);
            UIUtils.setViewVisibility(resultWrapper, View.VISIBLE);

            resultInfo = (TextView) findViewById(R.id.choose_result_info);
            resultInfo.setText(getFollowedCountFormatText());


            concernButton = (Button) findViewById(R.id.concern_and_watch_video);
            concernButton.setBackgroundColor(getContext().getResources().getColor(R.color.material_black_26));
            concernButton.setOnClickListener(new FollowClickListener(this));
        }

    }

    private View createHeaderView() {
        TextView headerView = new TextView(getContext());
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Gives 16dp left padding, 24dp top (twice 12dp), 12dp bottom and no right padding.
        int padding = (int) UIUtils.dip2Px(getContext(), 16);
        int padding2 = (int) UIUtils.dip2Px(getContext(), 12);
        headerView.setPadding(padding, padding2 * 2, 0, padding2);
        headerView.setText(R.string.concern_header_tips);
        headerView.setTextColor(Color.BLACK);
        headerView.setTextSize(21);
        return headerView;
    }

    public void setCategoryName(String name) {
        category_name = name;
    }

    public void refresh(){
        reload();
    }

    /**
     * The adapter receives this only on the next reload; the handlers' logged section value
     * reflects it at once.
     */
    public void setStyle(int style){
        chooseStyle = style;
    }

    /**
     * Starts over from offset 0 with hasMore true and a new list and adapter. It reads
     * category_name and chooseStyle, so both must be set beforehand.
     */
    final void reload() {
        presenter = new ConcernActionHandler(this);
        users = new ArrayList<>();
        adapter = new PgcUserAdapter(getContext(), users, chooseStyle);
        hasMore = true;
        offset = 0;
        shownUserIds.clear();

        UIUtils.setViewVisibility(noDataView, View.GONE);
        adapter.setLoadStateListener(this);
        adapter.setLoadMoreConfig(10, true);
        adapter.setFollowListener(followChangeListener);
        if (showBottomResult) {
            // The header shifts adapter positions by getHeaderCount, which refreshSelectedItem
            // adds back.
            adapter.addHeaderView(createHeaderView());
        }
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new UserItemClickListener(this));

        if (TextUtils.isEmpty(category_name)) {
            presenter.sendAction(getContext(), offset, hasMore, 2, 0L);
        } else {
            presenter.sendActionWithExtra(getContext(), offset, hasMore, 2, 0L, category_name);
        }

        adapter.setUserListener(new FollowButtonShowHandler(this));
    }


    @Override
    public void onActionResult(ConcernQueryObj queryData) {
        // Drops results while isActivityActive is false, which includes any context that is not
        // ActiveAware.
        if (!isActivityActive() || queryData == null) {
            return;
        }
        if (queryData.totalNumber > 0) {
            hasMore = queryData.hasMore;
            if (users != null && queryData.users != null) {
                users.addAll(queryData.users);
            }
            // Advances by the reported total rather than users.size(); for example, pages of 10
            // and then 8 make the next request start at 18.
            offset += queryData.totalNumber;

            if (adapter != null) {
                adapter.setCanLoadMore(true);
            }
        } else if (queryData.totalNumber == 0 && !queryData.hasMore) {
            // A page with totalNumber 0 and hasMore false counts as the end and shows the no-more
            // footer. A page with totalNumber 0 and hasMore true changes nothing but the recount
            // below.
            onError();
        }

        updateFollowCount();
    }

    @Override
    public void onError() {
        if (!isActivityActive()) {
            return;
        }

        // Posted to the view's message queue; the task checks the activity state again when it
        // runs.
        post(new NoMoreFooterTask(this));
    }

    @Override
    public void onCancel() {
        if (!isActivityActive()) return;

        // With nothing loaded, an empty view with a retry button becomes the footer; otherwise
        // only the no-more hint is posted. The network error toast follows in both cases.
        if (CollectionUtils.isEmpty(users)) {
            // Built once and reused, sized to the screen width and to the screen height minus
            // 120dp.
            if (noDataView == null) {
                noDataView = new NoDataView(getContext());
                int orgHeight = UIUtils.getScreenHeight(getContext()) - (int) UIUtils.dip2Px(getContext(), 120);
                int width = UIUtils.getScreenWidth(getContext());
                noDataView.setLayoutParams(new ViewGroup.LayoutParams(width, orgHeight));
                noDataView.setOptions(NoDataViewFactory.ButtonOption.build(
                                new NoDataViewFactory.ButtonAction(getResources().getString(R.string.click_to_retry),
                                        new RetryClickListener(this))),
                        NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_ARTICLE),
                        NoDataViewFactory.TextOption.build(getResources().getString(R.string.no_more_recommend)));
            }
            // Removed from any earlier parent first, because a view may have only one parent and
            // this instance may still be attached from a previous cancel.
            UIUtils.removeFromParent(noDataView);
            UIUtils.setViewVisibility(noDataView, View.VISIBLE);
            adapter.setFooterView(noDataView);
        } else {
            post(new NoMoreFooterRetryTask(this));
        }

        Context context = getContext();
        UIUtils.showToast(context, context.getString(R.string.ss_error_network_error));
    }

    @Override
    public void loadMore() {
        // Uses the current offset and hasMore, and makes the same sendAction or
        // sendActionWithExtra choice as reload.
        if (presenter != null) {
            if (TextUtils.isEmpty(category_name)) {
                presenter.sendAction(getContext(), offset, hasMore, 2, 0L);
            } else {
                presenter.sendActionWithExtra(getContext(), offset, hasMore, 2, 0L, category_name);
            }
        }
    }

    public void refreshSelectedItem() {
        // notify selected item
        if (users == null || users.size() == 0) return;
        if (selectedPosition != -1 && adapter != null) {
            // selectedPosition indexes users, while the adapter counts header rows first; for
            // example, index 3 with one header is adapter position 4.
            adapter.notifyItemChanged(selectedPosition + adapter.getHeaderCount());

            updateFollowCount();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Returns false for any context that is not ActiveAware, which turns every result, error and
     * cancel callback into a no-op.
     */
    public boolean isActivityActive() {
        Context context = getContext();
        if (context instanceof ActiveAware) {
            return ((ActiveAware) context).isActive();
        }
        return false;
    }


    /**
     * Replaces FollowChangeHandler's step-by-step count with a full count of subscribed loaded
     * users; it does nothing without the bottom bar.
     */
    private void updateFollowCount() {
        if (showBottomResult) {
            int count = 0;
            if (users != null) {
                for (PgcUser user : users) {
                    if (user != null && user.isSubscribed()) {
                        count++;
                    }
                }
            }
            followedCount = count;
            updateFollowButton();
        }
    }

    /**
     * Requires showBottomResult, because concernButton and resultInfo exist only then; the button
     * is grey at zero and red above it.
     */
    final void updateFollowButton() {
        if (followedCount == 0) {
            concernButton.setBackgroundColor(getContext().getResources().getColor(R.color.material_black_26));
        } else {
            concernButton.setBackgroundColor(getContext().getResources().getColor(R.color.material_red2));
        }
        resultInfo.setText(getFollowedCountFormatText());
    }

    /**
     * Colour and 18dp size spans cover the digits of followedCount starting at index 4; for
     * example, 7 spans [4,5) and 12 spans [4,6). They land on the number only if the formatted
     * string places it at that index.
     */
    CharSequence getFollowedCountFormatText() {
        String text = getContext().getString(R.string.concern_follow_count, followedCount);
        SpannableString spannableString = new SpannableString(text);
        int len = String.valueOf(followedCount).length();
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.material_red2)),
                4, 4 + len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan((int) UIUtils.dip2Px(getContext(), 18)),
                4, 4 + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Stores the listener that FollowClickListener forwards bottom-button taps to once
     * followedCount is above 0.
     */
    public void setFollowAndWatchVideoListener(OnClickListener listener) {
        followClickListener = listener;
    }
}
