/*
 * Logs a follow_button_show event the first time each user is bound, using the block's
 * shownUserIds as the set of users already seen. The block's reload clears that list, so after a
 * reload each user can be logged once more.
 */
package com.ss.android.article.base.feature.concern.block;

import android.text.TextUtils;

import com.ss.android.article.base.feature.concern.adapter.PgcUserAdapter;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;

/**
 * Logs the first display of each user's follow button.
 */
class FollowButtonShowHandler implements PgcUserAdapter.UserShowListener {

    final UgcListViewBlock block;

    FollowButtonShowHandler(UgcListViewBlock block) {
        this.block = block;
    }

    @Override
    public void onUserBound(PgcUser user) {
        // The id is recorded even when category_name is set and no event is sent, so that user is
        // not logged again until the next reload.
        if (user != null && !block.shownUserIds.contains(user.userId)) {
            block.shownUserIds.add(user.userId);
            if (TextUtils.isEmpty(block.category_name)) {
                AppLogger2.onEvent("follow_button_show", EventParamsBuilder.build(
                        "category_name", block.showBottomResult ? "follow_blank" : "recommend_list",
                        "section", block.chooseStyle == 1 ? "tick" : "button",
                        "to_user_id", String.valueOf(user.userId)));
            }
        }
    }

}
