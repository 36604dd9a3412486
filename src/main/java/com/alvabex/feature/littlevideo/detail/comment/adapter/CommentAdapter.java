/*
 * Drives the comment list of a detail page from one list of DetailItem rows: comments (type 2),
 * section headers (1001), and status rows for empty (101), error (102) and loading (103). Status
 * rows are appended at the end, and each remove method checks only the last row. No add method
 * appends the same status twice in a row. A new comment is inserted just past the leading hot
 * comments, with a Newest header added when it would land at the end. Removing a comment also
 * drops a header left with no comment after it, and each insertion or removal is followed by the
 * matching RecyclerView notify call.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.feature.littlevideo.detail.CommentSelectListener;
import com.alvabex.feature.littlevideo.detail.ItemActionListener;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.alvabex.feature.littlevideo.detail.entity.DetailItem;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Item types: 2 comment, 101 empty, 102 error, 103 loading, 1001 comment type header.
 */
public class CommentAdapter extends BaseCommentAdapter<DetailItem> {

    private ItemActionListener actionListener;
    private CommentSelectListener selectListener;
    /**
     * Supplies the video author's id to comment holders when createItem builds them, so setMedia
     * affects only holders created after it.
     */
    private Media media;

    public CommentAdapter(ItemActionListener actionListener, CommentSelectListener listener, Media media) {
        // Starts with an empty mutable list, so the add methods can append right away.
        super(new ArrayList<DetailItem>());
        selectListener = listener;
        this.actionListener = actionListener;
        this.media = media;
    }

    public void setMedia(Media media){
        this.media=media;
    }

    public void addLoadingItem() {
        if (items != null) {
            int position = items.size();
            // Appends only when the list is empty or its last row is not already loading; e.g. 3
            // rows ending in type 103 stay unchanged, otherwise the new row goes in at index 3.
            if (position <= 0 || items.get(position - 1).getType() != 103) {
                DetailItem item = new DetailItem();
                item.setType(103);
                items.add(item);
                notifyItemInserted(position);
            }
        }
    }

    public void removeLoadingItem() {
        if (items != null && !items.isEmpty()) {
            int position = items.size();
            // Only the last row is checked, so a loading row that is no longer at the end stays
            // where it is.
            if (items.get(position - 1).getType() == 103) {
                items.remove(position - 1);
                notifyItemRemoved(position - 1);
            }
        }
    }

    public void addEmptyItem() {
        if (items != null) {
            int position = items.size();
            // Same rule as addLoadingItem, for the empty row.
            if (position <= 0 || items.get(position - 1).getType() != 101) {
                DetailItem item = new DetailItem();
                item.setType(101);
                items.add(item);
                notifyItemInserted(position);
            }
        }
    }

    public void removeEmptyItem() {
        if (items != null && !items.isEmpty()) {
            int position = items.size();
            if (items.get(position - 1).getType() == 101) {
                items.remove(position - 1);
                notifyItemRemoved(position - 1);
            }
        }
    }

    public void addErrorItem() {
        if (items != null) {
            int position = items.size();
            // When an error row is already last, nothing is added; every row from 0 to the size is
            // rebound instead, and bindItem calls hideLoading on the error row again.
            if (position > 0 && items.get(position - 1).getType() == 102) {
                notifyItemRangeChanged(0, position);
                return;
            }
            DetailItem item = new DetailItem();
            item.setType(102);
            items.add(item);
            notifyItemInserted(position);
        }
    }

    public void removeErrorItem() {
        if (items != null && !items.isEmpty()) {
            int position = items.size();
            if (items.get(position - 1).getType() == 102) {
                items.remove(position - 1);
                notifyItemRemoved(position - 1);
            }
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts to the holder createItem built for that type; the error row's bind
        // only hides its loading view.
        int viewType = getItemType(position);
        if (viewType == 2) {
            ((CommentViewHolder) holder).bind((ItemComment) items.get(position).getObject(), position);
        } else if (viewType == 101) {
            ((EmptyViewHolder) holder).bind();
        } else if (viewType == 1001) {
            ((TypeHeaderViewHolder) holder).bind((ItemComment.Type) items.get(position).getObject());
        } else if (viewType == 102) {
            ((ErrorViewHolder) holder).hideLoading();
        } else if (viewType == 103) {
            ((LoadingViewHolder) holder).bind();
        }
    }

    @Override
    public RecyclerView.ViewHolder createItem(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_comment, parent, false);
            // The author id is -1 when the media or its author is missing; the holder compares it
            // with the current user id on a long press.
            long authorId = media == null || media.getAuthor() == null ? -1 : media.getAuthor().getId();
            holder = new CommentViewHolder(view, selectListener, authorId);
        } else if (viewType == 1001) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_comment_type, parent, false);
            holder = new TypeHeaderViewHolder(view);
        } else if (viewType == 101) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == 102) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_error, parent, false);
            holder = new ErrorViewHolder(view, actionListener);
        } else if (viewType == 103) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_loading, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemType(int position) {
        // Position must be inside the list; rows carry their own type, so the view type is read
        // directly from the row.
        return items.get(position).getType();
    }

    public void addComment(ItemComment comment) {
        if (comment != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            DetailItem item = new DetailItem();
            item.setObject(comment);
            item.setType(2);
            // The slot is the first comment that is not hot, or the list size if there is none.
            // For example, [Hot header, hot, hot, Newest header, c1] gives 4, so the new comment
            // goes just before c1.
            int firstIndex = findFirstNonHotIndex();
            // If the comment already in that slot has the same id, it is not inserted again; only
            // that one slot is compared.
            if (firstIndex >= 0 && firstIndex < items.size()) {
                DetailItem firstItem = items.get(firstIndex);
                if (firstItem != null && firstItem.getType() == 2) {
                    ItemComment firstComment = (ItemComment) firstItem.getObject();
                    if (firstComment != null && firstComment.getCommentId() == comment.getCommentId()) {
                        return;
                    }
                }
            }
            // A non-empty list with no slot inside it gets a Newest header and then the comment.
            // With 3 rows, the header lands at 3, the comment at 4, and both are announced as one
            // range from 3. An empty list just gets the comment at 0, with no header.
            if (firstIndex == items.size() && firstIndex != 0) {
                DetailItem header = new DetailItem();
                header.setType(1001);
                header.setObject(ItemComment.Type.Newest);
                items.add(header);
                items.add(firstIndex + 1, item);
                notifyItemRangeInserted(firstIndex, 2);
            } else {
                items.add(firstIndex, item);
                notifyItemInserted(firstIndex);
            }

        }
    }

    /**
     * Returns the index of the first comment row, or the list size when there is none; it never
     * returns -1.
     */
    public int findFirstCommentIndex() {
        int index = 0;
        while (index < this.items.size()) {
            if (items.get(index).getType() == 2) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Skips rows of other types and hot comments, and returns the list size when no comment that
     * is not hot exists.
     */
    public int findFirstNonHotIndex() {
        int index = 0;
        while (index < this.items.size()) {
            if (items.get(index).getType() == 2) {
                ItemComment comment = (ItemComment) items.get(index).getObject();
                if (comment != null && !comment.isHot()) {
                    break;
                }
            }
            index++;
        }
        return index;
    }

    /**
     * Scans from the end and returns -1 when there is no comment row.
     */
    public int findLastCommentIndex() {
        int index = items.size() - 1;
        while (index >= 0) {
            if (items.get(index).getType() == 2) {
                break;
            }
            index--;
        }
        return index;
    }

    public void clearItems() {
        if (items != null && !items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void removeComment(long commentId) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The search runs only between the first and last comment rows; with no comments, first is
        // the size and last is -1, so the loop does not run.
        int firstIndex = findFirstCommentIndex();
        int lastIndex = findLastCommentIndex();
        int realIndex = -1;
        for (int i = firstIndex; i <= lastIndex; i++) {
            if (items.get(i).getType() == 2) {
                ItemComment comment = (ItemComment) items.get(i).getObject();
                // Both ids are compared as decimal strings, which gives the same result as
                // comparing the two numbers.
                if (comment != null && TextUtils.equals(String.valueOf(commentId), String.valueOf(comment.getCommentId()))) {
                    realIndex = i;
                    break;
                }
            }
        }
        if (realIndex >= 0) {
            items.remove(realIndex);
            notifyItemRemoved(realIndex);
            // Runs after the removal, so a header whose last comment just went is dropped as well.
            removeStaleTypeHeader();
        }
    }

    /**
     * Each type header is examined in turn. One goes when it is the last row or the next row is
     * not a comment: [header, empty] loses it, [header, comment] keeps it.
     */
    private void removeStaleTypeHeader() {
        int position = 0;
        while (position < items.size()) {
            if (items.get(position).getType() == 1001) {
                if (position + 1 == items.size() ||
                        position + 1 < items.size() && items.get(position + 1).getType() != 2) {
                    items.remove(position);
                    notifyItemRemoved(position);
                    // Stops after the first removal, so at most one header is removed per call.
                    return;
                }
            }
            position += 1;
        }
    }

    public void addItems(List<DetailItem> moreItems) {
        if (moreItems != null && !moreItems.isEmpty()) {
            // The inserted range starts at the count before appending and is as long as the change
            // in getItemCount.
            int pos=getItemCount();
            if (items == null) {
                // A null list adopts the caller's list object itself, so later changes here also
                // change that list.
                items = moreItems;
            } else {
                items.addAll(moreItems);
            }
            notifyItemRangeInserted(pos, getItemCount() - pos);
        }
    }

    public boolean isWithoutComments() {
        if (items == null || items.size() == 0) {
            return true;
        }
        // findFirstCommentIndex returns the size when there are no comments, so the size test is
        // what detects that case.
        int firstIndex = findFirstCommentIndex();
        return firstIndex < 0 || firstIndex >= items.size();
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    @Override
    protected int getFooterLayoutId() {
        return R.layout.comment_loading;
    }

    @Override
    protected int getRetryViewId() {
        return R.layout.comment_loadmore_error;
    }

    @Override
    protected int getFooterHeight(View footerView) {
        // The footer height is read in pixels from a dimension resource.
        return footerView.getResources().getDimensionPixelSize(R.dimen.detail_footer_height);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
