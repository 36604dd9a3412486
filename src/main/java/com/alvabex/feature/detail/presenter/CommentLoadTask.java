/*
 * Fetches one page of comments for a CommentRequest with an HTTP GET, turns the JSON reply into a
 * CommentPage, and reports the outcome to a Handler. run calls fetchComments synchronously on
 * whatever thread runs the request. It then posts message 1003 on success or 1004 on failure, with
 * the request as the message object. The request carries the inputs and also receives result,
 * itemCount, tabNames or errorCode, so the handler reads every outcome back from that same object.
 */
package com.alvabex.feature.detail.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.detail.data.CommentCell;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentLoadTask extends JsonApiRequest {

    private CommentRequest request;
    private Handler handler;
    private Context appContext;

    public CommentLoadTask(Context context, Handler handler, CommentRequest request) {
        // Only the application context is kept, so a queued or running task holds no reference to
        // the caller's Activity.
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void run() {
        boolean success = fetchComments(this.appContext, request);
        Message msg;
        if (success) {
            msg = handler.obtainMessage(1003, request);
        } else {
            msg = handler.obtainMessage(1004, request);
        }

        handler.sendMessage(msg);
    }

    /**
     * Returns true only when the reply's "message" equals "success". On failure it sets errorCode:
     * 12 when the network check reports no network, 18 for an empty body or any other message, and
     * otherwise a code derived by TtUtils from whatever was thrown.
     */
    public static boolean fetchComments(Context context, CommentRequest c) {
        try {
            // If the availability check itself throws, the exception is swallowed and the request
            // goes ahead as if the network were up.
            try {
                if (!LoginHelper.isNetworkAvailable()) {
                    c.errorCode = 12;
                    return false;
                }
            } catch (Exception ignored) {
                // a failed check does not block the request
            }

            // Example: groupId 10, no item, count 20, offset 0, tabIndex 1 and topCommentId 0 give
            // TAB_COMMENTS + "?group_id=10&count=20&offset=0&tab_index=1".
            StringBuilder sb = new StringBuilder(ApiUrls.TAB_COMMENTS);
            sb.append("?group_id=").append(c.groupId);
            if (c.item != null) {
                sb.append("&item_id=").append(c.item.mItemId);
                sb.append("&aggr_type=").append(c.item.mAggrType);
            }

            sb.append("&count=").append(c.count);
            sb.append("&offset=").append(c.offset);
            sb.append("&tab_index=").append(c.tabIndex);
            // The parameter is sent only for a positive id, so 0 or a negative value leaves it
            // out.
            if (c.topCommentId > 0L) {
                sb.append("&top_comment_id=").append(c.topCommentId);
            }

            String responseData = LoginHelper.executeGet(204800, sb.toString());
            if (responseData != null && responseData.length() != 0) {
                boolean success;
                JSONObject dataObj = new JSONObject(responseData);
                // getString throws when "message" is absent, and the outer catch then turns that
                // into a TtUtils error code instead of 18.
                String msg = dataObj.getString("message");
                if ("success".equals(msg)) {
                    // The page is attached before parsing starts, so if parsing throws, c.result
                    // holds a partly filled page even though the method returns false.
                    CommentPage page = new CommentPage();
                    c.result = page;
                    JSONArray arr = dataObj.optJSONArray("data");
                    if (arr != null) {
                        // The count is taken from the raw array, so it includes entries that
                        // CommentCell.fromJson rejects and can exceed page.items.size().
                        c.itemCount = arr.length();
                    } else {
                        c.itemCount = 0;
                    }

                    parseItems(arr, page.items, c.groupId);
                    page.canShow = hasMore(dataObj, false);
                    page.goTopicDetail = getBooleanFlag(dataObj, "go_topic_detail", false);
                    page.totalNumber = dataObj.optInt("total_number", -1);
                    page.banComment = readBanComment(dataObj, false);
                    page.banFace = getBooleanFlag(dataObj, "ban_face", false);
                    page.noComment = getBooleanFlag(dataObj, "detail_no_comment", false);
                    page.showAddForum = dataObj.optInt("show_add_forum");
                    JSONObject tabInfo = dataObj.optJSONObject("tab_info");
                    if (tabInfo != null) {
                        JSONArray tabNames = tabInfo.optJSONArray("tabs");
                        // Only the first two entries are read, and they are adopted only if both
                        // are non-empty; otherwise c.tabNames keeps its earlier value. For
                        // example, ["hot", ""] yields one name and nothing is set.
                        if (tabNames != null && tabNames.length() >= 2) {
                            List<String> names = new ArrayList<>();

                            for(int i = 0; i < 2; ++i) {
                                String s = tabNames.getString(i);
                                if (!StringUtils.isEmpty(s)) {
                                    names.add(s);
                                }
                            }

                            if (names.size() == 2) {
                                c.tabNames = new String[2];
                                c.tabNames[0] = names.get(0);
                                c.tabNames[1] = names.get(1);
                            }
                        }
                    }

                    success = true;
                    return success;
                } else {
                    Logger.w("snssdk", "get_comments status: " + msg);
                    c.errorCode = 18;
                    success = false;
                    return success;
                }
            } else {
                c.errorCode = 18;
                return false;
            }
        } catch (Throwable t) {
            c.errorCode = TtUtils.getNetworkErrorCode(context, t);
            return false;
        }
    }

    static boolean readBanComment(JSONObject dataObj, boolean defValue) {
        return getBooleanFlag(dataObj, "ban_comment", defValue);
    }

    /**
     * Skips entries for which fromJson returns null, and gives the request's group id to any
     * comment whose own group id is 0 or negative. Throws JSONException if an element is not an
     * object.
     */
    private static void parseItems(JSONArray arr, List<CommentCell> list, long groupId) throws JSONException {
        if (arr != null) {
            int i = 0;

            for(int l = arr.length(); i < l; ++i) {
                CommentCell cell = CommentCell.fromJson(arr.getJSONObject(i));
                if (cell != null) {
                    list.add(cell);
                    if (cell.comment != null && cell.comment.mGroupId <= 0L) {
                        cell.comment.mGroupId = groupId;
                    }
                }
            }
        }

    }
}
