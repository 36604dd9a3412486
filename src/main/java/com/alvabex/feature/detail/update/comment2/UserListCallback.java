/*
 * Callback contract with seven methods. They cover an action result, binding an avatar image for a
 * digg item at a position, requests to load more or refresh, loaded article stats, a user action
 * with its source, and a loaded page of digg items for an id with a refresh flag.
 */
package com.alvabex.feature.detail.update.comment2;

import android.widget.ImageView;

import com.alvabex.feature.detail.update.model.CommentAction;
import com.alvabex.feature.detail.update.model.DiggItem;
import com.alvabex.feature.detail.update.model.PagedResult;
import com.ss.android.module.detail.ArticleItem;
import com.ss.android.module.detail.UserProfile;

public interface UserListCallback {
    void onActionResult(CommentAction commentAction);

    void onAvatarBound(ImageView imageView, DiggItem diggItem, int position);

    void onLoadMore();

    void onRefresh();

    void onStatsLoaded(ArticleItem articleItem);

    void onUserAction(UserProfile userProfile, String source);

    void onUsersLoaded(long id, PagedResult<DiggItem> pagedResult, boolean refresh);
}
