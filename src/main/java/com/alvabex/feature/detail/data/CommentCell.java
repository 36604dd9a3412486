/*
 * Holds one entry of a comment list, built from a JSON object or from a CommentItem; two cells are
 * equal when their cell type and comment id match.
 */
package com.alvabex.feature.detail.data;

import com.bytedance.common.utility.Logger;
import com.ss.android.action.comment.model.CommentItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCell {
    /**
     * Transient, so Java serialization skips it; it plays no part in equality.
     */
    public transient boolean checked;

    public long commentId;

    public int cellType;
    public int status = 0;
    public CommentItem comment;

    /**
     * Returns null for a null object, a cell_type outside 1 to 3, or a JSONException; only type 1
     * builds a cell, so types 2 and 3 pass the range check yet return null without a log.
     */
    public static CommentCell fromJson(JSONObject object) {
        if (object == null) {
            Logger.alertErrorInfo("object is null");
            return null;
        }

        int cellType = object.optInt("cell_type", 0);
        if (cellType <= 0 || cellType > 3) {
            Logger.alertErrorInfo("error cellType:" + cellType + ";" + object.toString());
            return null;
        }

        CommentCell cell = null;
        switch (cellType) {
            case 1: {
                try {
                    // getJSONObject throws when "comment" is missing or not an object, and the
                    // catch turns that into null.
                    JSONObject jsonComment = object.getJSONObject("comment");
                    CommentItem comment = new CommentItem();
                    comment.extractFields(jsonComment);
                    cell = new CommentCell();
                    cell.cellType = cellType;
                    cell.comment = comment;
                    cell.commentId = comment.mId;
                } catch (JSONException e) {
                    cell = null;
                    e.printStackTrace();
                }

            }
            break;
        }

        return cell;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommentCell that = (CommentCell) o;
        // status, comment and checked are ignored, so cells with the same type and id are equal
        // even if their items differ.
        return cellType == that.cellType && commentId == that.commentId;
    }

    @Override
    public int hashCode() {
        int result = cellType;
        // Folds the 64-bit id into 32 bits; for cellType 1 and commentId 5 the result is 31 * 1 +
        // 5 = 36.
        result = 31 * result + (int) (commentId ^ (commentId >>> 32));
        return result;
    }

    /**
     * Builds the same type 1 cell as the success path of fromJson, taking the id from item.mId.
     */
    public static CommentCell fromComment(CommentItem item) {
        if (item == null) {
            return null;
        }

        CommentCell commentCell = new CommentCell();
        commentCell.cellType = 1;
        commentCell.comment = item;
        commentCell.commentId = item.mId;
        return commentCell;
    }
}
