/*
 * Reacts to a follow or unfollow in the adapter. It logs rt_follow or rt_unfollow with parameters
 * that depend on whether the block has a category. When the block shows its bottom result bar, it
 * also keeps followedCount in step and redraws that bar.
 */
package com.ss.android.article.base.feature.concern.block;

import android.text.TextUtils;

import com.ss.android.article.base.feature.concern.adapter.PgcUserAdapter;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;

class FollowChangeHandler implements PgcUserAdapter.FollowListener {

    final UgcListViewBlock block;

    FollowChangeHandler(UgcListViewBlock block) {
        this.block = block;
    }

    @Override
    public void onFollowChanged(boolean isFollow, PgcUser user) {
        if (user != null) {
            // Without a category, category_name and section come from the block's showBottomResult
            // and chooseStyle. With one, category_name is prefixed with follow_, section is always
            // button, and a position parameter is added.
            if (TextUtils.isEmpty(block.category_name)) {
                AppLogger2.onEvent(isFollow ? "rt_follow" : "rt_unfollow",
                        EventParamsBuilder.build(
                                "category_name", block.showBottomResult ? "follow_blank" : "recommend_list",
                                "section", block.chooseStyle == 1 ? "tick" : "button",
                                "to_user_id", String.valueOf(user.userId),
                                "media_id", String.valueOf(user.mediaId),
                                "follow_type", "from_recommend",
                                "follow_num", String.valueOf(1),
                                "enter_from", "click_other"));
            } else {
                AppLogger2.onEvent(isFollow ? "rt_follow" : "rt_unfollow",
                        EventParamsBuilder.build(
                                "category_name", "follow_" + block.category_name,
                                "section", "button",
                                "position", "list",
                                "to_user_id", String.valueOf(user.userId),
                                "media_id", String.valueOf(user.mediaId),
                                "follow_type", "from_recommend",
                                "follow_num", String.valueOf(1),
                                "enter_from", "click_other"));
            }
            // The count moves by one per event rather than being recounted; the block's
            // updateFollowCount later replaces it with a full count of subscribed users.
            if (block.showBottomResult) {
                if (isFollow) {
                    block.followedCount++;
                } else {
                    block.followedCount--;
                }
                // Pulls a count pushed below zero back to 0; for example, an unfollow at 0 gives
                // −1, which becomes 0.
                if (block.followedCount < 0) {
                    block.followedCount = 0;
                }
                // updateFollowButton uses the bar's views, which initViews creates only when
                // showBottomResult is true, hence the enclosing check.
                block.updateFollowButton();
            }
        }
    }
}
