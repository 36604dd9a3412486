/*
 * Builds one ItemComment from a comment JSON object. It includes the author as a User and, when
 * present, a parent comment that carries only the replied-to author.
 */
package com.alvabex.feature.littlevideo.detail.comment.parser;

import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.alvabex.feature.littlevideo.detail.entity.user.model.User;

import org.json.JSONObject;

public class CommentParser {
    /**
     * Always returns a comment object. Malformed JSON leaves it empty, and missing keys fall back
     * to the opt defaults of 0 or an empty string.
     */
    public static ItemComment parseComment(String jsonText) {
        ItemComment comment = new ItemComment();
        try {
            JSONObject item = new JSONObject(jsonText);
            if (item != null) {
                User itemUser = new User();
                itemUser.setId(item.optLong("user_id"));
                itemUser.setNickName(item.optString("user_name"));
                itemUser.setAvatarUrl(item.optString("user_profile_image_url"));
                comment.setUser(itemUser);
                comment.setCreateTime(item.optInt("create_time"));
                comment.setDiggCount(item.optInt("digg_count"));
                comment.setReplyCount(item.optInt("user_digg"));
                comment.setIndex(item.optInt("user_digg"));
                comment.setText(item.optString("text"));
                comment.setCommentId(item.optString("id"));
                // The parent comment gets no text or id here, only a User with id, name, follow
                // status and avatar.
                JSONObject replyToComment = item.optJSONObject("reply_to_comment");
                if (replyToComment != null) {
                    ItemComment replyToCommentData = new ItemComment();
                    User replyToCommentUser = new User();
                    replyToCommentUser.setId(replyToComment.optLong("user_id"));
                    replyToCommentUser.setNickName(replyToComment.optString("user_name"));
                    replyToCommentUser.setFollowStatus(replyToComment.optInt("is_followed"));
                    replyToCommentUser.setAvatarUrl(replyToComment.optString("user_profile_image_url"));
                    replyToCommentData.setUser(replyToCommentUser);
                    comment.setParentComment(replyToCommentData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comment;
    }
}
