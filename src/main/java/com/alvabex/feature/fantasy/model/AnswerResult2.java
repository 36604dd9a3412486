/*
 * Wraps a comment response: copyFrom takes its error number, error tip and comment item, and
 * isError reports a non-zero error number.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.ClientV1Comment;

public class AnswerResult2 {
    public CommentItem2 comment;
    public int errorNo = 0;
    public String errorTip;

    /**
     * A null response leaves every field as it was; otherwise comment is always replaced by a new
     * CommentItem2, which stays unloaded when the response has no comment item.
     */
    public void copyFrom(ClientV1Comment.client_v1_comment_response response) {
        if (response != null) {
            this.errorNo = response.errNo;
            this.errorTip = response.errTips;

            this.comment = new CommentItem2();
            if (response.commentItem != null) {
                this.comment.loadFrom(response.commentItem);
            }
        }
    }
    @Override
    public String toString() {
        return "AnswerResult mComment: " + (this.comment == null ? "null" : this.comment.toString())
                + "; errorNo: " + this.errorNo
                + "; errorTip: " + this.errorTip;
    }

    public boolean isError() {
        return errorNo != 0;
    }
}
