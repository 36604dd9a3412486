/*
 * Orders cached comments for CommentCache's TreeSets: comments with the same comment id compare
 * equal, and otherwise the one with the later create time compares greater.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;

import java.util.Comparator;

class CommentComparator implements Comparator<ItemComment> {
    final CommentCache owner;

    CommentComparator(CommentCache owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ItemComment first, ItemComment second) {
        return this.compareComments(first, second);
    }

    public int compareComments(ItemComment first, ItemComment second) {
        // Example: ids 7 and 9 with times 200 and 100 give 1, so the older comment sorts first.
        return first.getCommentId() == second.getCommentId() ? 0 : (first.getCreateTime() > second.getCreateTime() ? 1 : -1);
    }
}
