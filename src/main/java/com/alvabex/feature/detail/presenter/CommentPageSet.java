/*
 * Groups the two tab pages (indexes 0 and 1) of one item under an id, with a title and a flag per
 * tab. removeItem deletes a matching cell from both pages and reports true if either held it. It
 * rejects a negative type or an id that is 0 or negative.
 */
package com.alvabex.feature.detail.presenter;

public class CommentPageSet {

    public final long id;
    public final boolean[] flags = new boolean[2];

    public String[] titles;
    public CommentPage[] pages;
    public int index;

    public CommentPageSet(long id) {
        this.id = id;
        titles = new String[2];
        pages = new CommentPage[2];
        CommentPage[] pageArray = pages;
        pageArray[0] = new CommentPage();
        pageArray[1] = new CommentPage();
    }

    public boolean removeItem(int cellType, long commentId) {
        if (cellType >= 0L && commentId > 0L) {
            boolean removed = pages[0].removeItem(cellType, commentId);
            removed |= pages[1].removeItem(cellType, commentId);
            return removed;
        }
        return false;
    }
}
