/*
 * Runs the ranking screen. In onCreate it starts a RankInfo fetch through RankApi, acting as its
 * callback, and on success it fills the current user's row, the RankHeaderView inside the
 * RecyclerView and the list below it. showLastRank picks between last-round and all-time data. A
 * tab click flips it, then reruns the tab styling, the list, the header binding and the user row,
 * in that order. The retry view refetches after an error, and the share button saves a window
 * screenshot before opening a share dialog.
 */
package com.alvabex.feature.fantasy.feature.rank;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvabex.feature.fantasy.base.AbsFantasyActivity;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.sdk.ImageWidget;
import com.alvabex.feature.fantasy.model.RankInfo;
import com.alvabex.feature.fantasy.network.BaseApi;
import com.alvabex.feature.fantasy.network.RankApi;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.feature.share.ScreenshotSaver;
import com.alvabex.feature.fantasy.feature.share.ShareDialog;
import com.alvabex.feature.fantasy.util.CollectionUtils;
import com.alvabex.feature.fantasy.widget.LoadingDrawable;
import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

import java.text.DecimalFormat;

/**
 * 排行榜页面
 */
public class RankListActivity extends AbsFantasyActivity
        implements View.OnClickListener, BaseApi.ResponseCallback<RankInfo>,
        ScreenshotSaver.ScreenshotSaverCallback {

    private ImageWidget backgroundImage;
    private View contentLayout;
    private TextView errorView;
    private TextView rankNum;
    private ImageWidget avatar;
    private TextView userName;
    private TextView bonus;

    private ImageView backButton;
    private ImageView shareButton;
    private RecyclerView recyclerView;

    // 切换选项卡
    private TextView lastRankButton;
    private TextView allRankButton;

    private RankApi rankLoader;
    private RankInfo rankData;
    private RankListAdapter rankAdapter;
    private RankHeaderView headerView;

    // loading
    private View loadingView;
    private ProgressBar loadingProgress;

    private ScreenshotSaver sharePresenter;
    private ShareDialog shareDialog;

    /**
     * Time of the last accepted tab switch; clicks within clickIntervalMs of it are ignored.
     */
    private long lastClickTime;
    /**
     * Starts on the last-round tab, matching RankHeaderView's initial mode and the flag the
     * adapter is built with.
     */
    private boolean showLastRank = true;
    private long clickIntervalMs = 300;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fantasy_activity_rank_list);

        initViews();

        rankLoader = new RankApi();
        rankLoader.setCallback(this);
        rankLoader.fetchRank();
    }

    protected void initViews() {
        backgroundImage = (ImageWidget) findViewById(R.id.image_view);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setUrl("http://images.example/origin/50ec00027667a97884f7");

        contentLayout = findViewById(R.id.content_layout);
        errorView = (TextView) findViewById(R.id.error_view);
        errorView.setOnClickListener(this);

        rankNum = (TextView) findViewById(R.id.rank_num);
        avatar = (ImageWidget) findViewById(R.id.avatar);
        userName = (TextView) findViewById(R.id.user_name);
        bonus = (TextView) findViewById(R.id.bonus);
        avatar.setPlaceHolderImage(R.drawable.fantasy_avatar_placeholder);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setRoundAsCircle(true);

        shareButton = (ImageView) findViewById(R.id.share);
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        lastRankButton = (TextView) findViewById(R.id.last_rank_button);
        allRankButton = (TextView) findViewById(R.id.all_rank_button);
        lastRankButton.setOnClickListener(this);
        allRankButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The header is inflated against the RecyclerView for its layout parameters, then handed
        // to the adapter as its header view.
        headerView = new RankHeaderView(this, recyclerView);

        recyclerView.setAdapter(rankAdapter = new RankListAdapter(this, showLastRank));
        rankAdapter.setHeaderView(headerView.getView());

        loadingView = findViewById(R.id.loading_view);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        tintLoadingIndicator(this, loadingView);

        // Runs before any data arrives, so a logged-in user's bonus stays hidden until onSuccess
        // calls this again.
        updateUserInfo();
    }

    /**
     * Fills the current user's row for the active tab; a missing provider counts as logged out.
     * When logged out, only the name text changes, plus the rank dash on the all-time tab; bonus
     * and avatar keep what they showed.
     */
    private void updateUserInfo() {
        boolean isLogin = false;
        String avatarUrl = "";
        String nickName = "";

        if (FantasySdk.getProvider() != null) {
            isLogin = FantasySdk.getProvider().isLoggedIn();
            avatarUrl = FantasySdk.getProvider().getAvatarUrl();
            nickName = FantasySdk.getProvider().getUserName();
        }

        if (showLastRank) {
            rankNum.setVisibility(View.GONE);
            if (!isLogin) {
                userName.setText(getResources().getString(R.string.fantasy_rank_no_login));
            } else {
                bonus.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(avatarUrl)) {
                    avatar.setUrl(avatarUrl);
                }
                if (!TextUtils.isEmpty(nickName)) {
                    userName.setText(nickName);
                }

                // The bonus appears only for a positive amount; with no data yet it ends up
                // hidden, even though it was made visible just above.
                if (rankData != null && rankData.userLastBonus > 0) {
                    bonus.setVisibility(View.VISIBLE);
                    bonus.setText(getResources().getString(R.string.fantasy_money_char) + formatMoney(rankData.userLastBonus));
                } else {
                    bonus.setVisibility(View.GONE);
                }
            }
        } else {
            rankNum.setVisibility(View.VISIBLE);
            if (!isLogin) {
                rankNum.setText("-");
                userName.setText(getResources().getString(R.string.fantasy_rank_no_login));
            } else {
                bonus.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(avatarUrl)) {
                    avatar.setUrl(avatarUrl);
                }
                if (!TextUtils.isEmpty(nickName)) {
                    userName.setText(nickName);
                }

                // Ranks above 9999 are capped, so 12000 shows 9999+; no data, or a rank of 0 or
                // below, shows -.
                long userRank = rankData != null ? rankData.totalRanking : 0;
                if (userRank > 0) {
                    if (userRank > 9999) {
                        rankNum.setText("9999+");
                    } else {
                        rankNum.setText(userRank + "");
                    }
                } else {
                    rankNum.setText("-");
                }

                if (rankData != null && rankData.userTotalBonus > 0) {
                    bonus.setVisibility(View.VISIBLE);
                    bonus.setText(getResources().getString(R.string.fantasy_money_char) + formatMoney(rankData.userTotalBonus));
                } else {
                    bonus.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebuilds the list for the active tab and scrolls back to the top; it does nothing before
     * data arrives, and rank numbers are hidden on the last-round tab.
     */
    private void updateRankList() {
        if (rankAdapter == null || rankData == null) {
            return;
        }

        recyclerView.scrollToPosition(0);
        rankAdapter.clearData();
        rankAdapter.setHideRankNum(showLastRank);

        if (showLastRank) {
            if (!CollectionUtils.isEmpty(rankData.lastRankList)) {
                rankAdapter.addData(rankData.lastRankList);
            }
        } else {
            // 前三名显示在头部
            if (!CollectionUtils.isEmpty(rankData.totalRankList) && rankData.totalRankList.size() > 3) {
                // With ten entries the list gets indices 3 to 9; with three or fewer it stays
                // empty.
                rankAdapter.addData(rankData.totalRankList.subList(3, rankData.totalRankList.size()));
            }

        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.back_button) {
            onBackPressed();
        } else if (viewId == R.id.last_rank_button) {
            // Clicking the tab already shown does nothing and leaves the debounce time unchanged.
            if (showLastRank) {
                return;
            }
            // A switch arriving within 300 ms of the previous accepted switch is dropped.
            if (System.currentTimeMillis() - lastClickTime < clickIntervalMs) {
                return;
            }
            showLastRank = true;
            // updateTabs calls switchToLastRank, so running animations are cancelled and the
            // podium views hidden before the header rebinds.
            updateTabs();
            updateRankList();
            headerView.refresh(showLastRank);

            lastClickTime = System.currentTimeMillis();
        } else if (viewId == R.id.all_rank_button) {
            if (!showLastRank) {
                return;
            }

            if (System.currentTimeMillis() - lastClickTime < clickIntervalMs) {
                return;
            }
            showLastRank = false;
            // updateTabs posts the header's animation starter; the refresh below runs first and
            // sets the podium visibility flags for the new tab before that runnable reads them.
            updateTabs();
            updateRankList();
            headerView.refresh(showLastRank);

            lastClickTime = System.currentTimeMillis();
        } else if (viewId == R.id.share) {
            if (sharePresenter == null) {
                sharePresenter = new ScreenshotSaver();
                sharePresenter.setCallback(this);
            }

            sharePresenter.saveWindow(getWindow());
        } else if (viewId == R.id.error_view) {
            // The retry view stays unclickable until onSuccess or onError re-enables it, so taps
            // during the fetch are not delivered.
            rankLoader.fetchRank();
            errorView.setClickable(false);
            UIUtils.setViewVisibility(loadingView, View.VISIBLE);
        }
    }

    private void updateTabs() {
        if (lastRankButton !=  null && allRankButton != null && headerView != null) {
            if (showLastRank) {
                lastRankButton.setBackgroundResource(R.drawable.bg_fantasy_rank_left_circle_selected);
                allRankButton.setBackgroundResource(R.drawable.bg_fantasy_rank_right_circle);
                lastRankButton.setTextColor(getResources().getColor(R.color.fantasy_text_color_dark_blue));
                allRankButton.setTextColor(getResources().getColor(R.color.fantasy_white));

                headerView.switchToLastRank();
            } else {
                lastRankButton.setBackgroundResource(R.drawable.bg_fantasy_rank_left_circle);
                allRankButton.setBackgroundResource(R.drawable.bg_fantasy_rank_right_circle_slected);
                lastRankButton.setTextColor(getResources().getColor(R.color.fantasy_white));
                allRankButton.setTextColor(getResources().getColor(R.color.fantasy_text_color_dark_blue));

                headerView.switchToAllRank();
            }
        }
        updateUserInfo();
    }

    @Override
    public void onSuccess(RankInfo result) {
        // Loading is hidden and retry re-enabled before the early return, so this happens even
        // when the activity is finishing or the result is null.
        UIUtils.setViewVisibility(loadingView, View.GONE);
        errorView.setClickable(true);

        if (isFinishing() || result == null) {
            return;
        }

        this.rankData = result;

        // A response whose success flag is false is shown like a network error, but the stored
        // data is still used by updateUserInfo below.
        if (result.success) {
            UIUtils.setViewVisibility(contentLayout, View.VISIBLE);
            UIUtils.setViewVisibility(errorView, View.GONE);
            updateRankList();
            if (headerView != null) {
                // setData rebinds the header in last-round mode (refresh(true)), so the current
                // tab is applied again afterwards.
                headerView.setData(rankData);
                headerView.refresh(showLastRank);
            }
        } else {
            UIUtils.setViewVisibility(contentLayout, View.GONE);
            UIUtils.setViewVisibility(errorView, View.VISIBLE);
        }

        updateUserInfo();
    }

    @Override
    public void onError() {
        UIUtils.setViewVisibility(loadingView, View.GONE);
        errorView.setClickable(true);

        if (isFinishing()) {
            return;
        }

        UIUtils.setViewVisibility(contentLayout, View.GONE);
        UIUtils.setViewVisibility(errorView, View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rankLoader != null) {
            rankLoader.cancelMessages();
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onSaved(String path) {
        showShareDialog(FantasyShareContent.create(FantasyShareContent.ShareStyle.RANK_LIST).setImage(path));
    }

    @Override
    public void onFailed(String path) {
        // When the screenshot cannot be saved, the dialog still opens with the same share style,
        // just without an image.
        showShareDialog(FantasyShareContent.create(FantasyShareContent.ShareStyle.RANK_LIST));
    }

    private void showShareDialog(FantasyShareContent content) {
        // One dialog is created on first use and reused for later shares.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.setContent(content).show();
    }

    // 中间loading相关
    private void tintLoadingIndicator(Context context, View v) {
        // Picks a spinner drawable by platform level. Below Lollipop it uses a configured
        // LoadingDrawable; from Lollipop on, it uses the indeterminate drawable of the Material
        // light large progress bar style. Whichever is found is tinted white and used as both the
        // indeterminate and the progress drawable; if none is found, the bar keeps its own.
        if (context == null) return;

        Drawable indeterminateDrawable = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LoadingDrawable d = new LoadingDrawable(context, v);
            d.updateSizes(1);
            d.setAlpha(0xFF);
            d.setStartEndTrim(0f, 0.8f);
            d.setArrowScale(1f);
            indeterminateDrawable = d.mutate();
        } else {
            TypedArray a = context.obtainStyledAttributes(android.R.style.Widget_Material_Light_ProgressBar_Large,
                    new int[]{android.R.attr.indeterminateDrawable});
            if (a != null) {
                indeterminateDrawable = a.getDrawable(0);
                // Recycled as soon as the single attribute has been read, as TypedArray requires.
                a.recycle();
            }
        }

        if (indeterminateDrawable != null) {
            DrawableCompat.setTint(indeterminateDrawable, ContextCompat.getColor(context, R.color.fantasy_white));
            loadingProgress.setIndeterminateDrawable(indeterminateDrawable);
            loadingProgress.setProgressDrawable(indeterminateDrawable);
        }
    }

    /**
     * Uses the same rules as RankHeaderView.formatMoney: 1500000 becomes 15000, then 1.50 with 万,
     * while 57 stays below one whole unit and shows 0.57.
     */
    private String formatMoney(long bonus) {
        long yuanBonus = bonus / 100;
        String text = "";
        DecimalFormat format = new DecimalFormat("0.00");
        if (yuanBonus > 0) {
            if (yuanBonus >= 100000000) { // yi
                text = format.format(yuanBonus / 100000000f) + "亿";
            } else if (yuanBonus >= 10000) {
                text = format.format(yuanBonus / 10000f) + "万";
            } else {
                text = yuanBonus + "";
            }
        } else {
            text = format.format(bonus / 100f);
        }
        return text;
    }
}
