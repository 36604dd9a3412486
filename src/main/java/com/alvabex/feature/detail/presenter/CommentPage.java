/*
 * Holds the comment cells shown for one tab, together with the display flags the server sent with
 * them. mergeItemsOfType appends cells that are not already present, judged by equals. It then
 * overwrites the flags with the incoming page's values, so the newest page always wins. removeItem
 * and the counter let callers edit the list and number things in place after loading.
 */
package com.alvabex.feature.detail.presenter;

import com.alvabex.feature.detail.data.CommentCell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentPage {

    public final List<CommentCell> items = new ArrayList<>();
    /**
     * Starts true, so a freshly built page with no items is not reported as empty by isEmpty.
     */
    public boolean canShow = true;
    public boolean goTopicDetail;
    public int totalNumber = -1;
    public boolean banComment;
    public boolean noComment;
    public boolean banFace;
    public int cursor = 0;
    public long timestamp;
    public int showAddForum;
    private boolean merged;
    private int counter = 0;

    public CommentPage() {
    }

    public void mergeFrom(CommentPage cp) {
        mergeItemsOfType(cp, -1);
    }

    // type -1 merges every cell, otherwise only cells of that type
    public void mergeItemsOfType(CommentPage cp, int type) {
        if (cp != null) {
            if (!merged) {
                merged = true;
            }

            if (cp.items != null) {
                for (CommentCell cell : cp.items) {
                    if (type == -1) {
                        // contains relies on CommentCell.equals and scans the whole list, so each
                        // merge costs time proportional to the current list length for every
                        // incoming cell.
                        if (!this.items.contains(cell)) {
                            this.items.add(cell);
                        }
                        continue;
                    }
                    if (!this.items.contains(cell) && cell.cellType == type) {
                        this.items.add(cell);
                    }
                }
            }

            // The flags are copied even when no cells were added; cursor and timestamp are not
            // touched by a merge.
            this.canShow = cp.canShow;
            this.banComment = cp.banComment;
            this.showAddForum = cp.showAddForum;
            this.noComment = cp.noComment;
            this.totalNumber = cp.totalNumber;
            this.goTopicDetail = cp.goTopicDetail;
            this.banFace = cp.banFace;
        }

    }

    public boolean isEmpty() {
        // Empty means the server said not to show and there is nothing cached. canShow false with
        // three items is not empty, and canShow true with zero items is not empty either.
        return !this.canShow && this.items.size() == 0;
    }

    public boolean isMerged() {
        return this.merged;
    }

    public int nextCounter() {
        // Pre-increment, so the first call returns 1 and getCounter then also reports 1.
        return ++this.counter;
    }

    public int getCounter() {
        return this.counter;
    }

    /**
     * Removes only the first cell whose type and comment id both match, and returns false for an
     * empty list or no match.
     */
    public boolean removeItem(int cellType, long commentId) {
        if (this.items != null && this.items.size() != 0) {
            Iterator<CommentCell> iterator = this.items.iterator();

            CommentCell cell;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                cell = iterator.next();
            } while(cell.cellType != cellType || commentId != cell.commentId);

            iterator.remove();
            return true;
        } else {
            return false;
        }
    }
}
