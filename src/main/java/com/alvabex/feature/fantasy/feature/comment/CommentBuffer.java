/*
 * Holds comments in a bounded list, with the bound enforced by BoundedList. drain removes up to a
 * given count from the front in insertion order, and getLastTime reports the commentId of the last
 * item.
 */
package com.alvabex.feature.fantasy.feature.comment;

import com.alvabex.feature.fantasy.model.CommentItem2;
import com.alvabex.feature.fantasy.screenshot.collection.BoundedList;

import java.util.ArrayList;
import java.util.List;

public class CommentBuffer extends BoundedList<CommentItem2> {

    public CommentBuffer(int bound) {
        super(bound);
    }

    /**
     * capacity is clamped to the current size; for example, with 3 held and 5 asked, 3 are
     * returned and the buffer is left empty.
     */
    public List<CommentItem2> drain(int capacity) {
        if (capacity > size()) {
            capacity = size();
        }
        List<CommentItem2> items = new ArrayList<>(capacity);
        for (int i = 0; i < capacity; i++) {
            items.add(remove(0));
        }
        return items;
    }

    public long getLastTime() {
        if (isEmpty()) {
            // -1 means empty, the same value CommentAdapter.latestTime starts from.
            return -1;
        } else {
            return get(size() - 1).commentId;
        }
    }
}
