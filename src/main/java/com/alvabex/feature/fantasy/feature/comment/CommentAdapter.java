/*
 * Shows a scrolling list of comments, each row a bold white TextView with the user name tinted and
 * the comment text after it. addItems appends batches to a list held at no more than 200 entries
 * by trimming the oldest rows from the front. It tells the RecyclerView exactly which ranges were
 * removed and inserted, and tracks the largest commentId seen in latestTime. Rows are built by
 * createCommentViewHolder and filled by bindCommentViewHolder, both reached through the adapter
 * overrides.
 */
package com.alvabex.feature.fantasy.feature.comment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvabex.feature.fantasy.model.CommentItem2;
import com.alvabex.feature.fantasy.screenshot.collection.FixedSizeList;
import com.bytedance.common.utility.UIUtils;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    private List<CommentItem2> items;
    /**
     * Starts at -1, so any non-negative commentId replaces it; it only ever grows and is not
     * lowered when old rows are trimmed.
     */
    private long latestTime = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommentViewHolder((CommentViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createCommentViewHolder(viewGroup, viewType);
    }

    /**
     * Returns true only when a non-empty batch was applied; a null or empty batch returns false
     * and notifies nothing.
     */
    public boolean addItems(List<CommentItem2> items) {
        boolean result = false;
        if (items != null && !items.isEmpty()) {
            if (this.items == null) {
                this.items = new FixedSizeList<>(200);
            }
            // Example: 180 held plus 30 new gives removeCount 10, leaving 170 before the add and
            // exactly 200 after it.
            if (this.items.size() + items.size() >= 200) {
                int removeCount = this.items.size() + items.size() - 200;
                for (int i = 0; i < removeCount; i++) {
                    this.items.remove(0);
                }
                notifyItemRangeRemoved(0, removeCount);
            }
            for (CommentItem2 item : items) {
                if (item.commentId > latestTime) {
                    latestTime = item.commentId;
                }
                this.items.add(item);
            }
            // The new rows sit at the tail, so in the example above the inserted range starts at
            // 200 - 30 = 170 and has length 30.
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
            result = true;
        }
        return result;
    }

    public CommentViewHolder createCommentViewHolder(ViewGroup viewGroup, int viewType) {
        TextView textView = new TextView(viewGroup.getContext());
        textView.setTextSize(14);
        textView.setTextColor(Color.WHITE);
        textView.setLineSpacing(0.0f, 1.2f);
        textView.setTypeface(null, Typeface.BOLD);
        // A 2dp gap is converted to pixels for this screen and used as both the top and bottom
        // margin of every row.
        int verMargin = (int)UIUtils.dip2Px(viewGroup.getContext(), 2);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = verMargin;
        params.bottomMargin = verMargin;
        textView.setLayoutParams(params);

        return new CommentViewHolder(textView);
    }

    public void bindCommentViewHolder(CommentViewHolder holder, int position) {
        CommentItem2 item = items.get(position);
        // A row whose item, user info or user name is null is left as it was, so a recycled holder
        // keeps its previous text.
        if (item != null && item.userInfo != null && item.userInfo.userName != null) {
            // Tabs and line breaks become spaces, so each comment shows as one run of text after
            // the name.
            String content = item.content.replaceAll("[\r\n\t]", " ");
            SpannableString span = new SpannableString(item.userInfo.userName + " " + content);
            // Only the characters of the name, from 0 up to its length, get the tint; the space
            // and the content keep the white text colour.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#BBBAFF")), 0,
                    item.userInfo.userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.textView.setText(span);
        }
    }

    @Override
    public int getItemCount() {
        // items stays null until the first non-empty addItems call, so the adapter reports zero
        // rows until then.
        return this.items == null?0: items.size();
    }

    public long getLatestTime(){
        return latestTime;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        CommentViewHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView;
        }
    }

}
