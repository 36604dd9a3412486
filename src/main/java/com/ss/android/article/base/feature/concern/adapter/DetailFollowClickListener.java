/*
 * Click handler for the follow button in a DetailUserAdapter row, which flips one user's follow
 * state. It checks the adapter's context, subscribe service and network first. It then updates the
 * local entry flag and the button's text, colour and selection at once, before any request. It
 * logs a follow or unfollow event whose from_page comes from the adapter's source, type and owner.
 * Finally it registers the adapter's callback and sends the subscribe request plus a follow or
 * unfollow call.
 */
package com.ss.android.article.base.feature.concern.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.article.base.utils.FollowHelper;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeManager;
import com.zenretor.android.R;

class DetailFollowClickListener implements View.OnClickListener {
    final DetailUserAdapter adapter;
    final PgcUser user;
    final RecyclerViewHolder holder;

    DetailFollowClickListener(DetailUserAdapter adapter, PgcUser user, RecyclerViewHolder holder) {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
    }

    @Override public void onClick(View v) {
        // followed starts true and becomes false only when the user was already subscribed, so it
        // carries the new state into subscribeEntry.
        boolean followed = true;
        // With no context or no subscribe service the click does nothing, not even a toast.
        if (adapter.context != null && adapter.subscribeService != null) {
            if (LoginHelper.isNetworkAvailable()) {
                boolean subscribed = user.entry.isSubscribed();
                if (v instanceof TextView) {
                    TextView text = (TextView) v;
                    // The flag flips before the request is sent, so the row shows the new state
                    // right away; subscribed still holds the old value for every branch below.
                    user.entry.setSubscribed(!subscribed);
                    String go_detail;
                    if (subscribed) {
                        text.setTextColor(ContextCompat.getColor(adapter.context, R.color.white));
                        text.setText(adapter.context.getText(R.string.follow_user));
                        ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.unfollow_success_tips));
                        go_detail = "rt_unfollow";
                    } else {
                        text.setTextColor(ContextCompat.getColor(adapter.context, R.color.material_black_38));
                        text.setText(adapter.context.getText(R.string.video_detail_pgc_followed));
                        FollowHelper.onFollowSuccess(adapter.context, user.name, user.avatarUrl, user.userAuthInfo);
                        go_detail = "rt_follow";
                    }
                    // Page the follow action came from, reported with the event
                    String from_page = "mine_msg_list";
                    // Source 1 wins over type: for example, source 1 with type 2 still reports
                    // mine_msg_list.
                    if (adapter.source == 1) {
                        from_page = "mine_msg_list";
                    } else if (adapter.type == 1) {
                        from_page = "mine_followings_list";
                    } else if (SpipeData.getInstance().isLoggedIn() && adapter.ownerId.longValue() == SpipeData.getInstance().getUserId()) {
                        if (adapter.type == 2) {
                            from_page = "mine_followers_list";
                        } else {
                            from_page = "mine_followings_list";
                        }
                    } else if (adapter.type == 2) {
                        from_page = "other_fan_list";
                    } else {
                        from_page = "other_following_list";
                    }
                    // category_name is fans for type 2 and follow for any other type, matching the
                    // follow_button_show event the adapter logs.
                    AppLogger2.onEvent(go_detail, EventParamsBuilder.of("category_name", adapter.type == 2 ? "fans" : "follow", "section", "button", "to_user_id", String.valueOf(user.userId), "media_id", String.valueOf(user.mediaId), "from_page", from_page, "follow_type", "from_others", "follow_num", String.valueOf(1)));
                    this.holder.getView(R.id.item_pgc_follow).setSelected(!subscribed);
                    // The callback is added before the request is sent so it can receive the
                    // subscribe result.
                    adapter.subscribeService.addListener(adapter.callback);
                    EntryItem entry = EntryItem.obtain(user.id);
                    SubscribeManager manager = adapter.subscribeService;
                    if (subscribed) {
                        followed = false;
                    }
                    manager.subscribeEntry(entry, followed, AccountLoginDialog.Position.OTHERS);
                    if (subscribed) {
                        adapter.subscribeService.unfollow(user);
                    } else {
                        adapter.subscribeService.follow(user);
                    }
                }
                // A click on a view that is not a TextView also ends here, with no change and no
                // toast.
                return;
            }
            // Reached only when the network is unavailable.
            UIUtils.showToast(adapter.context, adapter.context.getString(R.string.network_unavailable));
        }
    }
}
