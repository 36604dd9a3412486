/*
 * Turns the comment list JSON into a CommentListResult. The total and the has-more flag come from
 * the top level, and each entry's nested comment object is parsed with CommentParser.
 */
package com.alvabex.feature.littlevideo.detail.comment.parser;

import com.alvabex.feature.littlevideo.detail.comment.model.CommentListResult;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.alvabex.feature.littlevideo.detail.entity.Api.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListParser {
    /**
     * A response that fails to parse, or that Api.isSuccess rejects, yields a result with none of
     * its fields set, but never null.
     */
    public static CommentListResult parseCommentList(String resp, String group_id) {
        CommentListResult result = new CommentListResult();
        try {
            JSONObject json = new JSONObject(resp);
            if (Api.isSuccess(json)) {
                result.setTotal(json.optInt("total_number"));
                result.setHasMore(json.optBoolean("has_more"));
                List<ItemComment> commentList = new ArrayList<>();
                JSONArray commentListData = json.optJSONArray("data");
                if (commentListData != null) {
                    for (int i = 0; i < commentListData.length(); i++) {
                        JSONObject commentJsonWithWrapper = commentListData.optJSONObject(i);
                        // Entries that are not objects or lack a comment object are skipped
                        // silently, so the list can be shorter than the data array.
                        if (commentJsonWithWrapper != null) {
                            JSONObject commentJson = commentJsonWithWrapper.optJSONObject("comment");
                            if (commentJson != null) {
                                ItemComment comment = new ItemComment();
                                comment = CommentParser.parseComment(commentJson.toString());
                                try {
                                    // A group_id that is not a number leaves the comment's group
                                    // id unset, but the comment is still added.
                                    comment.setGroupId(Long.parseLong(group_id));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                commentList.add(comment);
                            }
                        }
                    }
                }
                result.setComments(commentList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
