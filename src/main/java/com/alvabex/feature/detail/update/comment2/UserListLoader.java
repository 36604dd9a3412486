/*
 * Fetches one page of users for an item id from a configurable endpoint and exposes the anonymous
 * count from the latest page. loadPage and excludeExisting override hooks of the paging base
 * class. loadPage fills its LoadResult with the parsed users and paging fields. excludeExisting
 * filters a new batch against the already loaded list by user id.
 */
package com.alvabex.feature.detail.update.comment2;

import android.content.Context;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.account.loader.PagedListLoader;
import com.ss.android.module.detail.UserProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListLoader extends PagedListLoader<UserProfile> {
    private String baseUrl;
    private long itemId;
    /**
     * Overwritten by each successful page, so it reflects only the most recent response. It stays
     * 0 until a page succeeds.
     */
    private int anonymousCount = 0;

    public UserListLoader(Context context, String url, long id) {
        super(context);
        baseUrl = url;
        itemId = id;
    }

    @Override
    protected boolean loadPage(boolean refresh, String cachetoken, int offset, PagedListLoader.LoadResult<UserProfile> result) throws JSONException {
        // Without a network, no request is made and errorCode 12 is reported.
        if (NetworkUtils.getNetworkType(this.context) == NetworkUtils.NetworkType.NONE) {
            result.errorCode = 12;
            return false;
        }
        // A non-positive page size falls back to 20 users per request.
        int count = getPageSize();
        if (count <= 0) {
            count = 20;
        }
        UrlBuilder urlBuilder = new UrlBuilder(baseUrl);
        urlBuilder.addParam("id", itemId);
        urlBuilder.addParam("count", count);
        urlBuilder.addParam("offset", offset);
        String url = urlBuilder.build();
        String response = LoginHelper.executeGet(204800, url);
        // An empty response fails without setting an errorCode.
        if (StringUtils.isEmpty(response)) {
            return false;
        }
        JSONObject json = new JSONObject(response);
        String message = json.getString("message");
        // data is read before message is checked. Both lookups throw JSONException when absent,
        // and loadPage passes that exception to its caller.
        JSONObject data = json.getJSONObject("data");
        if (!"success".equals(message)) {
            // Only an error whose data.name is session_expired gets errorCode 105. Other failures
            // are logged and return false with no code.
            if ("error".equals(message) && "session_expired".equals(data.optString("name"))) {
                result.errorCode = 105;
                return false;
            }
            Logger.w("UserListManager", "get user list failed: " + response);
            return false;
        }
        JSONArray array = data.getJSONArray("data");
        List<UserProfile> userList = new ArrayList();
        int size = array.length();
        for (int i = 0; i < size; i++) {
            // Entries that UserProfile.fromJson turns into null are skipped, so result.data can be
            // shorter than the array.
            UserProfile user = UserProfile.fromJson(array.getJSONObject(i), false);
            if (user != null) {
                userList.add(user);
            }
        }
        result.data = userList;
        result.cacheToken = data.optString("cache_token");
        result.totalCount = data.optInt("total_count");
        result.hasMore = data.optBoolean("has_more");
        result.lastTimestamp = data.optLong("last_timestamp");
        anonymousCount = data.optInt("anonymous_count");
        return true;
    }

    public int getAnonymousCount() {
        return anonymousCount;
    }

    @Override
    protected List<UserProfile> excludeExisting(List<UserProfile> original, List<UserProfile> newItems) {
        // With nothing loaded yet or nothing new, the new list is returned unchanged.
        if (original == null || original.isEmpty() || newItems == null || newItems.isEmpty()) {
            return newItems;
        }
        // Example: loaded ids 1 and 2 with new ids 2, 3 and 3 give 3 and 3. Only ids already in
        // the loaded list are removed, and duplicates inside the new batch remain.
        Set<Long> existingIds = new HashSet();
        for (UserProfile user : original) {
            existingIds.add(user.mUserId);
        }
        List<UserProfile> filtered = new ArrayList();
        for (UserProfile user2 : newItems) {
            if (!existingIds.contains(user2.mUserId)) {
                filtered.add(user2);
            }
        }
        return filtered;
    }
}
