/*
 * Inputs and results of one follow-related query, shared between the caller and ConcernApiThread.
 * The constructor sets the paging inputs: offset, count, type, target user, cursor and device id.
 * parseResponse fills totalNumber and hasMore, plus hasFollow for types other than 3 and 4. It
 * appends PgcUser entries to users and moves cursor to the last item read, ready for the next
 * page.
 */
package com.ss.android.article.base.feature.concern.query;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.model.PgcUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConcernQueryObj {
    public int offset;
    public int count;
    public int type;
    public boolean hasMore;
    public int totalNumber;
    public boolean hasFollow = false;
    public String response;
    public boolean hasError;
    public ArrayList<PgcUser> users;
    public String followCategory;
    public Long toUserId;
    public String toDeviceId;
    public Long cursor;

    public ConcernQueryObj(int offset, int count, int type, Long toUserId, Long cursor, String toDeviceId) {
        this.offset = offset;
        this.count = count;
        this.type = type;
        this.toUserId = toUserId;
        this.cursor = cursor;
        this.toDeviceId = toDeviceId;
        // users starts empty and parseResponse appends to it, so a reused object gathers users
        // across calls.
        users = new ArrayList<PgcUser>();
    }

    public void setFollowCategory(String followCategory) {
        this.followCategory = followCategory;
    }

    public void parseResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray mediaCubes = obj.optJSONArray("data");
            int total = obj.optInt("total_number");
            totalNumber = total;
            hasMore = obj.optBoolean("has_more");
            // For types 3 and 4, hasFollow keeps its previous value, which is false by default.
            if (type != 3 && type != 4) {
                hasFollow = obj.optBoolean("has_follow");
            }
            // At most total_number items are read: a total of 3 with 5 entries reads 3, and a
            // missing total_number gives 0, so no users are read.
            int size = mediaCubes == null ? 0 : Math.min(total, mediaCubes.length());
            for (int i = 0; i < size; i++) {
                JSONObject item = mediaCubes.optJSONObject(i);
                PgcUser tmp = PgcUser.extractFromMediaInfoJson(item);
                if (tmp != null) {
                    users.add(tmp);
                }
                // cursor comes from the last item read even when that item produced no user; if
                // the item is null, the exception is logged below and the users already added
                // stay.
                if (i == size -1) {
                    cursor = item.optLong("cursor");
                }
            }
        } catch (Exception e) {
            // Errors are only logged; fields set before the failure keep their new values.
            Logger.e("ConcernQueryObj", "extractField error: " + e.getMessage());
        }
    }
}
