/*
 * Click handler for one row of a UserViewHolder. It acts only when the app settings allow avatar
 * clicks: it logs an update_detail / diggers_profile event, then opens the user's UGC page with
 * id, screen name and avatar, tagged with source digg_list. Otherwise the click does nothing.
 */
package com.alvabex.feature.detail.update.comment2;

import android.view.View;

import com.ss.android.common.event.EventTracker;
import com.ss.android.module.detail.UserProfile;

class UserItemClickListener implements View.OnClickListener {
    final UserViewHolder holder;
    final UserProfile user;

    UserItemClickListener(UserViewHolder holder, UserProfile user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (holder.appSettings.isCommentAvatarClickEnabled()) {
            EventTracker.onEvent(holder.context, "update_detail", "diggers_profile");
            holder.appSettings.startUgcActivity(holder.context, user.mUserId, user.screenName, user.avatarUrl, "digg_list", true);
        }
    }
}
