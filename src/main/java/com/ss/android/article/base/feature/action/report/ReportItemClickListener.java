/*
 * Handles taps on rows of the report option list. A row whose RouteInfo code is 0 clears every
 * selected tag and switches the dialog to its text input panel. Any other row is restyled and then
 * flipped through the dialog's toggleSelection. The restyling reads the selection state before the
 * flip, so an unselected row turns dimmed with its cancel mark shown.
 */
package com.ss.android.article.base.feature.action.report;

import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.newmedia.activity.model.RouteInfo;
import com.zenretor.android.R;

class ReportItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final VideoReportDialog dialog;

    ReportItemClickListener(VideoReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View item, int position) {
        TextView content = (TextView) item.findViewById(R.id.video_dislike_text);
        TextView cancel = (TextView) item.findViewById(R.id.cancel);

        // The adapter stores each row's RouteInfo as the view tag, so rows without one are
        // ignored.
        if (item.getTag() instanceof RouteInfo) {
            RouteInfo info = (RouteInfo) item.getTag();
            if (info.code == 0) {
                VideoReportDialog.selectedTags.clear();
                dialog.showInputPanel();
            } else {
                if (!item.isSelected()) {
                    content.setTextColor(dialog.resources.getColor(R.color.material_black_38));
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    content.setTextColor(dialog.resources.getColor(R.color.material_black_87));
                    cancel.setVisibility(View.GONE);
                }
                dialog.toggleSelection(item);
            }
        }
    }
}
