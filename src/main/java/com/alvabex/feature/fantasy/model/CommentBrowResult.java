/*
 * Turns a comment-list response into a success flag, error tips and a list of CommentItem2 models,
 * one per comment struct, in array order.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.CommentV1Brow;
import com.alvabex.feature.fantasy.pb.Common;

import java.util.ArrayList;
import java.util.List;

public class CommentBrowResult {

    public List<CommentItem2> commentList;
    public String errorTips;
    public boolean isSuccess;

    public void loadFrom(CommentV1Brow.comment_v1_brow_response response) {
        if (response != null) {
            // Success means errNo is exactly 0. The list is recreated even when there is an error,
            // so after any non-null response commentList is not null.
            isSuccess = response.errNo == 0;
            errorTips = response.errTips;

            commentList = new ArrayList<>();
            if (response.commentData != null && response.commentData.length > 0) {
                for (Common.CommentItemStruct commentItemStruct : response.commentData) {
                    CommentItem2 commentItem = new CommentItem2();
                    commentItem.loadFrom(commentItemStruct);
                    commentList.add(commentItem);
                }
            }

        }
    }

    @Override
    public String toString() {
        return "isSuccess: " + isSuccess + "; commentList: "
                + (commentList == null ? "null" : commentList.toString());
    }
}
