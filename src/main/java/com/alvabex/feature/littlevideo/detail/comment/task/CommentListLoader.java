/*
 * Pages through an item's comments twenty at a time on top of PagedListLoader. loadInitial or
 * loadMore queue a CommentPageTask, which reads itemId, offset2 and serviceType from this loader.
 * handleData then wraps the returned comments as type-2 DetailItems, merges them through
 * CommentCache, filters them, appends them to items and reports to the callback. page and offset2
 * move forward only after a page that leaves loaded true, so the next loadMore asks for the
 * following window.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import android.os.Message;

import com.alvabex.feature.littlevideo.detail.ActionResult;
import com.alvabex.feature.littlevideo.detail.ApiExecutor;
import com.alvabex.feature.littlevideo.detail.CommentCache;
import com.alvabex.feature.littlevideo.detail.ItemActionListener;
import com.alvabex.feature.littlevideo.detail.comment.model.CommentListResult;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.alvabex.feature.littlevideo.detail.entity.DetailItem;
import com.alvabex.feature.littlevideo.detail.loader.PagedListLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentListLoader extends PagedListLoader<DetailItem> {
    /**
     * Earlier items whose type-2 entries are removed from each new page by removeOldComments.
     */
    private List<DetailItem> items2;
    private long commentId = -1;
    /**
     * Request offset for CommentPageTask (0, 20, 40 and so on), kept apart from the inherited
     * offset, which here holds the server's total.
     */
    long offset2 = 0;
    private int page = 0;
    ItemActionListener listener;
    private long groupId;
    private CommentListCallback callback2;
    int serviceType;

    public CommentListLoader(CommentListCallback callback, long id, int type, long groupId, ItemActionListener listener) {
        super(callback, id);
        this.listener = listener;
        this.groupId = groupId;
        this.callback2 = callback;
        this.serviceType = type;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    /**
     * Changes itemId, not groupId, and restarts paging at offset 0.
     */
    public void setGroupId(long id) {
        this.itemId = id;
        this.offset2 = 0;
    }

    public void setServiceType(int type) {
        this.serviceType = type;
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected void loadInitial() {
        this.page = 0;
        requestPage();
    }

    @Override
    protected void loadMore() {
        requestPage();
    }

    /**
     * Before the first page, CommentCache marks this item's comments dirty.
     */
    private void requestPage() {
        if (this.page == 0) {
            CommentCache.getInstance().markCommentDirty(this.itemId);
        }
        ApiExecutor.getInstance().execute(this.handler, new CommentPageTask(this), 0);
    }

    @Override
    public void handleData(Message msg) {
        if (msg.what == 0) {
            List<DetailItem> newCommentsData;
            CommentListResult result = (CommentListResult) msg.obj;
            if (result != null) {
                this.loaded = result.isHasMore();
                // When the server's total differs from the stored one, it is saved in CommentCache
                // and reported to the listener as an ActionResult of type 16.
                if (this.offset != result.getTotal()) {
                    this.offset = result.getTotal();
                    CommentCache.getInstance().setCommentCount(this.commentId, this.itemId, this.offset);
                    if (this.listener != null) {
                        this.listener.onItemAction(new ActionResult(16, Long.valueOf(this.itemId)));
                    }
                }
            }
            List<ItemComment> comments = result != null ? result.getComments() : null;
            if (comments != null) {
                List<DetailItem> comments2 = toDetailItems(comments);
                if (this.callback2 != null) {
                    this.callback2.onItemsLoaded(null);
                }
                // Cached copies of these comments are removed before insertComments, and the list
                // that insertComments returns is what the loader keeps.
                CommentCache.getInstance().removeComments(this.itemId, comments2);
                newCommentsData = CommentCache.getInstance().insertComments(this.itemId, comments2);
                removeOldComments(newCommentsData);
            } else {
                newCommentsData = null;
            }
            removeMatchingComments(newCommentsData);
            // A null or empty items list is replaced by the new page; otherwise the page is
            // appended.
            if (this.items == null || this.items.isEmpty()) {
                this.items = newCommentsData;
            } else if (newCommentsData != null) {
                this.items.addAll(newCommentsData);
            }
            // loaded stays true only if has_more was true and items hold something. For example,
            // has_more true with nothing merged gives false.
            this.loaded = this.loaded && this.items != null && !this.items.isEmpty();
            if (this.items == null || this.items.isEmpty()) {
                this.callback.onRetry();
            } else {
                // The first page hands over the whole list; later pages hand over only the newly
                // added items.
                this.callback.onSuccess(this.page == 0 ? this.items : newCommentsData, this.refreshing, this.loaded);
            }
            // After a first page that leaves loaded true, page becomes 1 and offset2 goes from 0
            // to 20, so loadMore fetches offset 20.
            if (this.loaded) {
                this.page++;
                this.offset2 += 20;
            }
        }
    }

    /**
     * Returns null for a null input.
     */
    private List<DetailItem> toDetailItems(List<ItemComment> comments) {
        List<DetailItem> detailItems;
        if (comments == null) {
            detailItems = null;
        } else {
            detailItems = new ArrayList<>();
            Iterator<ItemComment> iterator = comments.iterator();
            while (iterator.hasNext()) {
                DetailItem detailItem = new DetailItem();
                detailItem.setObject(iterator.next());
                detailItem.setType(2);
                detailItems.add(detailItem);
                // the source list is emptied as its comments are wrapped
                iterator.remove();
            }
        }
        return detailItems;
    }

    /**
     * Runs only when both lists are non-empty, and removes from the new page each type-2 item of
     * items2, matched by equals.
     */
    private void removeOldComments(List<DetailItem> newCommentsData) {
        if (this.items2 != null && !this.items2.isEmpty() && newCommentsData != null && !newCommentsData.isEmpty()) {
            for (DetailItem detailItem : this.items2) {
                if (detailItem.getType() == 2) {
                    newCommentsData.remove(detailItem);
                }
            }
        }
    }

    // on the first page only the first match is kept, on later pages every match is dropped
    private void removeMatchingComments(List<DetailItem> comments) {
        if (comments != null && !comments.isEmpty()) {
            int foundCount = 0;
            for (int i = 0; i < comments.size(); i++) {
                DetailItem item = comments.get(i);
                if (item != null && item.getType() == 2) {
                    Object object = item.getObject();
                    if (object != null && (object instanceof ItemComment)) {
                        ItemComment itemComment = (ItemComment) object;
                        if (itemComment.getCommentId() == this.groupId) {
                            boolean remove = false;
                            if (this.page == 0 && foundCount > 0) {
                                remove = true;
                            } else if (this.page != 0) {
                                remove = true;
                            }
                            foundCount++;
                            if (remove) {
                                // The i-- keeps the index on the element that slid into the
                                // removed slot. For example, a first page with matches at
                                // positions 1 and 3 keeps 1 and drops 3.
                                comments.remove(i--);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the shared CommentCache singleton.
     */
    public void clearCache() {
        CommentCache.getInstance().clear();
    }
}
