/*
 * Handles a tap on a row of the detail list. It records which row was opened and its subscribed
 * state, opens that user's page, then caches and logs where the visit came from.
 */
package com.ss.android.article.base.feature.concern;

import android.view.View;

import com.alvabex.storage.cache.AttachmentCache;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.util.CollectionUtils;

class PgcItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final MyConcernDetailActivity activity;

    PgcItemClickListener(MyConcernDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A null user skips everything, including the state that refreshSubscribe reads later.
        PgcUser user = CollectionUtils.getElementAt(activity.items, position);
        if (activity.items != null && user != null) {
            // These two fields let refreshSubscribe, on return, rebind just this row when its
            // follow state has changed.
            activity.selectedPosition = position;
            activity.subscribedState = user.entry.isSubscribed();

            // Type 1 opens the UGC page with a feed source; the other types build a profile intent
            // from the user's id, name and avatar.
            if (activity.type == 1) {
                UgcActivity.startWithUser(activity, user, "feed");
            } else {
                activity.startActivity(AppData.getInstance().buildIntent(activity, user.userId,user.name, user.avatarUrl, ""));
            }

            long profileUserId = activity.userId;
            String fromPage = null;

            // Example: type 2 viewed by its own signed-in user gives mine_followers_list, while
            // type 3 for another user gives other_following_list. Type 1 always reports the
            // signed-in user's id as the profile user.
            if (activity.type == 1) {
                fromPage = "mine_followings_list";
                profileUserId = SpipeData.getInstance().getUserId();
            } else {
                if (SpipeData.getInstance().isLoggedIn() && activity.userId == SpipeData.getInstance().getUserId()) {
                    if (activity.type == 2) {
                        fromPage = "mine_followers_list";
                    } else {
                        fromPage = "mine_followings_list";
                    }
                } else {
                    if (activity.type == 2) {
                        fromPage = "other_fan_list";
                    } else {
                        fromPage = "other_following_list";
                    }
                }
            }

            // The same from_page is cached under enter_pgc_extra_info and also sent in the
            // enter_pgc event.
            AttachmentCache.put("enter_pgc_extra_info", EventParamsBuilder.build("from_page", fromPage));
            AppLogger2.onEvent("enter_pgc", "to_user_id", String.valueOf(user.userId), "enter_from", "click_pgc", "category_name", "pgc", "profile_user_id", String.valueOf(profileUserId), "from_page", fromPage);
        }
    }
}
