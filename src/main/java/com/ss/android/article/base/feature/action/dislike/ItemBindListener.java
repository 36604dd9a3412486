/*
 * Handles a tap on a filter-word row by restyling the row, then asking the dialog to flip that
 * word's selection and refresh the confirm button text.
 */
package com.ss.android.article.base.feature.action.dislike;

import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.zenretor.android.R;

class ItemBindListener implements BaseRecyclerAdapter.OnItemClickListener {
    final DislikeDialog         dialog;

    ItemBindListener(DislikeDialog dislikeDialog) {
        dialog = dislikeDialog;
    }

    @Override
    public void onItemClick(View view, int position) {
        TextView titleView = (TextView) view.findViewById(R.id.video_dislike_text);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        // Reads the state before toggleWord flips it. An unselected row therefore becomes
        // selected, with a dimmed black_38 title and a visible cancel view. Styling must come
        // before toggling for this to hold.
        if (!view.isSelected()) {
            titleView.setTextColor(dialog.resources.getColor(R.color.material_black_38));
            cancelView.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(dialog.resources.getColor(R.color.material_black_87));
            cancelView.setVisibility(View.GONE);
        }
        dialog.toggleWord(view);
        dialog.updateButtonText();
    }
}
