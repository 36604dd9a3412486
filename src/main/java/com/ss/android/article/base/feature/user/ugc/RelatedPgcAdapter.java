/*
 * Recycler adapter that shows recommended users as cards, each with an avatar, a badge, a name, a
 * description and a follow button. It also logs analytics when cards are shown and when follows
 * are toggled. setUsers replaces the list and resets the per-position shown flags.
 * onBindViewHolder renders a card and logs follow_button_show once per position. toggleFollow
 * flips the subscription through SubscribeManager and logs rt_follow or rt_unfollow. fromPage,
 * categoryName, article and currentUser are set by the caller and only shape event parameters.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.utils.FollowHelper;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeManager;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RelatedPgcAdapter extends BaseRecyclerAdapter<RelatedPgcAdapter.RelatedPgcViewHolder> {

    Context context;
    /**
     * The list may be null, which getItemCount treats as empty; the constructor sets it without
     * creating shown flags.
     */
    List<PgcUser> users;
    /**
     * Owner of the profile being viewed, used for profile_user_id in follow events; when null, the
     * id is empty unless the detail-page fallback applies.
     */
    PgcUser currentUser;

    /**
     * 为了区分统计被关注用户的入口
     * 在用RelatedPgcAdapter的地方进行赋值
     */
    String fromPage;
    /**
     * Sent as category_name in events unless fromPage is pgc.
     */
    String categoryName;
    /**
     * Source of log_pb and, on detail pages, the fallback profile user id.
     */
    Article article;
    /**
     * One flag per position, set to true once that card's show has been recorded; it stays null
     * until setUsers runs.
     */
    private List<Boolean> subscribedFlags;
    /**
     * Replaced with a new FollowCardClickListener each time a holder is created.
     */
    FollowCardCallback callback;

    public RelatedPgcAdapter(Context context, List<PgcUser> users, String fromPage) {
        this.context = context;
        this.users = users;
        this.fromPage = fromPage;
    }

    /**
     * Does nothing when the subscribe module is unavailable, the user or its entry is null, or the
     * id is not positive. Otherwise it flips the subscription locally and through
     * SubscribeManager, shows feedback, optionally scrolls, and logs the event.
     */
    void toggleFollow(boolean autoScroll, PgcUser user, int position) {
        SubscribeManager subscribeManager = ModuleContainer.getModule(SubscribeManager.class);
        if (subscribeManager == null || user == null || user.entry == null || user.id <= 0) {
            return;
        }

        // The new state is the inverse of the current one, and it is written to the entry before
        // the subscribe call is made.
        boolean subscribed = !user.entry.isSubscribed();
        user.entry.setSubscribed(subscribed);
        subscribeManager.subscribeEntry(EntryItem.obtain(user.id), subscribed, AccountLoginDialog.Position.OTHERS);
        String eventName = "";
        if (subscribed) {
            eventName = "rt_follow";
            subscribeManager.follow(user);
            FollowHelper.onFollowSuccess(context, user.name, user.avatarUrl, user.userAuthInfo);
        } else {
            eventName = "rt_unfollow";
            subscribeManager.unfollow(user);
            ToastUtils.showToast(context, context.getString(R.string.unfollow_success_tips));
        }

        JSONObject params = new JSONObject();
        // Only detail and list pages get position, order and log_pb; order is the position passed
        // in, so tapping the third card logs order 2.
        if ("detail".equals(fromPage) || "list".equals(fromPage)) {
            try {
                params.put("position", fromPage);

                params.put("order", position);
                if (article != null) {
                    params.put("log_pb", article.mLogPassBack);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // enter_from is added for the list page only.
        if ("list".equals(fromPage)) {
            try {
                params.put("enter_from", "click_other");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        String profileUserId = currentUser != null ? String.valueOf(currentUser.userId) : "";
        //如果当前页面是detail页并且profileUserId无值，则需要从article对象里取userId
        if ("detail".equals(fromPage) && article != null && TextUtils.isEmpty(profileUserId)) {
            profileUserId = article.mPgcUser != null ? String.valueOf(article.mPgcUser.userId) : "";
        }

        // 将第二位item滚动到最前面
        scrollToSecondItem(autoScroll);
        // from_page is detail_follow_card_related only for detail; list and pgc pages both report
        // pgc_follow_card_related, and follow_num is always 1.
        EventParamsBuilder.appendParams(params, "section", "card",
                "category_name", "pgc".equals(fromPage) ? "pgc" : categoryName,
                "to_user_id", String.valueOf(user.userId),
                "media_id", String.valueOf(user.mediaId),
                "follow_type", "from_recommend",
                "follow_num", String.valueOf(1),
                "from_page", "detail".equals(fromPage) ? "detail_follow_card_related" : "pgc_follow_card_related",
                "profile_user_id", profileUserId);
        // eventName is always set here, because both branches above assign it.
        AppLogger2.logEvent(eventName, params);
    }

    /**
     * Scrolls horizontally by the left edge of the second attached child, which brings that child
     * to the start; for example, a second child at x=320 scrolls the list by 320 px. It needs the
     * autoScroll request and at least two attached children.
     */
    private void scrollToSecondItem(boolean toScroll) {
        if (mRecyclerView != null && toScroll && mRecyclerView.getChildCount() > 1) {
            int diff = mRecyclerView.getChildAt(1).getLeft();
            mRecyclerView.smoothScrollBy(diff, 0);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.material_related_pgc_item, parent, false);
        RelatedPgcViewHolder holder = new RelatedPgcViewHolder(view);
        // Each follow button gets its own FollowClickListener bound to this adapter.
        holder.followButton.setOnClickListener(new FollowClickListener(this));

        // The adapter-wide callback is replaced on every holder creation, so each new holder
        // installs a new FollowCardClickListener.
        setCallback(new FollowCardClickListener(this));
        return holder;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (context != null && holder instanceof RelatedPgcViewHolder) {
            RelatedPgcViewHolder mHolder = (RelatedPgcViewHolder) holder;
            // Assumes position is within users; when there is no data, the card only gets the
            // default badge from the else branch.
            PgcUser data = users != null ? users.get(position) : null;
            if (data != null) {
                mHolder.avatarView.setUrl(data.avatarUrl);

                // Missing auth info maps to the empty auth type, the same style that the no-data
                // branch applies.
                ShiningViewUtils.applyUserTypeStyle(mHolder.authBadgeView,
                        ShiningViewUtils.UserType.getInstFrom((data.userAuthInfo != null ? data.userAuthInfo.authType : "")));

                mHolder.nameView.setText(data.name);
                mHolder.descView.setText(data.desc);

                // The button's selected state, colour and text follow the stored subscription, so
                // a toggle becomes visible when the card is next bound.
                boolean selected = data.isSubscribed();
                mHolder.followButton.setSelected(selected);
                if (selected) {
                    mHolder.followButton.setTextColor(ContextCompat.getColor(context, R.color.material_black_38));
                    mHolder.followButton.setText(context.getText(R.string.video_detail_pgc_followed));
                } else {
                    mHolder.followButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    mHolder.followButton.setText(context.getText(R.string.follow_user));
                }

                // The show event fires only on the first bind of a position after setUsers, and
                // the flag is set first so rebinding never logs again. On list pages the card is
                // marked as shown but nothing is logged.
                if (subscribedFlags != null && subscribedFlags.size() > position &&
                        position > -1 && !subscribedFlags.get(position)) {
                    subscribedFlags.set(position, true);
                    JSONObject params = new JSONObject();
                    // Only detail pages add a position value to the show event.
                    if ("detail".equals(fromPage)) {
                        try {
                            params.put("position", fromPage);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    if (!"list".equals(fromPage)) {
                        EventParamsBuilder.appendParams(params,
                                "category_name", "pgc".equals(fromPage) ? "pgc" : categoryName,
                                "to_user_id", String.valueOf(users.get(position).userId), "section", "card");
                        AppLogger2.logEvent("follow_button_show", params);
                    }
                }
            } else {
                ShiningViewUtils.applyUserTypeStyle(mHolder.authBadgeView, ShiningViewUtils.UserType.getInstFrom(""));
            }
        }
    }

    public void setUsers(List<PgcUser> users) {
        this.users = users;
        notifyDataSetChanged();
        // Flags are rebuilt within the same call, one false per user, so every card counts as not
        // yet shown.
        subscribedFlags = new ArrayList<>();
        if (this.users != null) {
            for (int i = 0; i < this.users.size(); i++) {
                // 所有card item默认都是未展示状态
                subscribedFlags.add(false);
            }
        }
    }

    /**
     * Log context only: the change affects later follow events and does not rebind any card.
     */
    public void setCurrentUser(PgcUser user) {
        this.currentUser = user;
    }

    /**
     * Log context only: both values are read when events are built, and nothing is rebound.
     */
    public void setLogInfo(String categoryName, Article article) {
        this.categoryName = categoryName;
        this.article = article;
    }

    public void setCallback(FollowCardCallback callback) {
        this.callback = callback;
    }

    /**
     * Looks up the card's child views once per inflated item, so binding needs no further lookups.
     */
    static class RelatedPgcViewHolder extends RecyclerView.ViewHolder {
        AsyncImageView avatarView;
        ShiningView authBadgeView;
        TextView nameView;
        TextView descView;
        TextView followButton;

        public RelatedPgcViewHolder(View itemView) {
            super(itemView);
            avatarView = (AsyncImageView) itemView.findViewById(R.id.related_pgc_avatar);
            nameView = (TextView) itemView.findViewById(R.id.related_pgc_name);
            descView = (TextView) itemView.findViewById(R.id.related_pgc_desc);
            followButton = (TextView) itemView.findViewById(R.id.related_follow_btn);
            authBadgeView = (ShiningView) itemView.findViewById(R.id.shining_view);
        }
    }

    // 返回已经展示过的card个数，未初始化时返回全部item个数
    public int getSelectedCount() {
        // Example: with 5 users given only through the constructor this returns 5; after setUsers
        // with 5 users and 2 cards bound, it returns 2.
        if (subscribedFlags == null) {
            return getItemCount();
        } else {
            int count = 0;
            for (int i = 0; i < subscribedFlags.size(); i++) {
                if (subscribedFlags.get(i)) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Notified when a follow card is closed; the adapter installs a FollowCardClickListener as its
     * implementation.
     */
    public interface FollowCardCallback {
        void onCardClosed();
    }
}
