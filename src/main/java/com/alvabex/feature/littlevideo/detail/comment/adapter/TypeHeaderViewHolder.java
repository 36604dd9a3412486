/*
 * Holder for a section header row, showing the hot or newest title from the ItemComment.Type
 * stored in that row. Any other type leaves whatever text the view already held.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.zenretor.android.R;

public class TypeHeaderViewHolder extends RecyclerView.ViewHolder {
    TextView typeText;

    public TypeHeaderViewHolder(View itemView) {
        super(itemView);
        typeText = (TextView) itemView.findViewById(R.id.type);
    }

    public void bind(ItemComment.Type type) {
        if (type == ItemComment.Type.Hot) {
            typeText.setText(R.string.hot_comment);
        } else if (type == ItemComment.Type.Newest) {
            typeText.setText(R.string.newest_comment);
        }
    }
}
