/*
 * Describes one comment-page request and carries its outcome back to the caller. The inputs are
 * final, while result, itemCount, errorCode and tabNames are filled in by
 * CommentLoadTask.fetchComments.
 */
package com.alvabex.feature.detail.presenter;

import com.ss.android.model.SpipeItem;

public class CommentRequest {

    public final int kind;
    public final int offset;
    public final int count;
    public final long groupId;
    public final SpipeItem item;
    public final int tabIndex;
    public final long topCommentId;
    public CommentPage result;
    public int itemCount;
    public int errorCode;
    public String[] tabNames;

    public CommentRequest(int kind, SpipeItem item, int tabIndex, int offset, int count, long topCommentId) {
        this.kind = kind;
        this.offset = offset;
        this.count = count;
        // item must be non-null, since the group id is read from it here.
        this.groupId = item.mGroupId;
        this.item = item;
        // Clamps into 0..1, so 5 becomes 1 and -2 becomes 0.
        this.tabIndex = Math.min(1, Math.max(0, tabIndex));
        this.topCommentId = topCommentId;
    }

    /**
     * Example: groupId 10, tabIndex 1 and kind 3 give "10_1_3". offset and count are not part of
     * the key.
     */
    public String buildKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(groupId);
        sb.append('_').append(tabIndex).append('_').append(kind);
        return sb.toString();
    }
}
