/*
 * RecyclerView adapter that lists report reasons and keeps a parallel boolean array recording
 * which rows are selected. Row taps and cancel taps go through the holder's select and deselect.
 * These flip a flag, push comma-joined ids and labels to the ReasonSelectListener, and rebind
 * every row. Binding draws a selected row with a prefix and a cancel link. The last row is instead
 * the "other" choice, and binding it while selected asks the listener to open a free-text comment.
 */
package com.alvabex.feature.littlevideo.detail.report;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvabex.feature.littlevideo.detail.report.model.ReportReason;
import com.ss.android.article.base.app.BaseApplication;
import com.zenretor.android.R;

import java.util.Arrays;
import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter {

    /**
     * Indexed like reasons and sized once in the constructor, so the list must not change length
     * while this adapter uses it.
     */
    private boolean[] selected;
    private List<ReportReason> reasons;
    private ReasonSelectListener listener;

    public ReasonAdapter(List<ReportReason> reasons, ReasonSelectListener listener) {
        this.listener = listener;
        this.reasons = reasons;
        selected = new boolean[reasons.size()];
        Arrays.fill(selected, false);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_comment, parent, false);
        return new ReasonViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ReasonViewHolder) holder).reasonText.setText(reasons.get(position).getText());
        // The final position is the "other" row: it gets the arrow icon and never the selected
        // styling.
        boolean isOtherChoice = position == (reasons.size() - 1);
        if (isOtherChoice) {
            ((ReasonViewHolder) holder).arrowIcon.setVisibility(View.VISIBLE);
        } else {
            ((ReasonViewHolder) holder).arrowIcon.setVisibility(View.GONE);
        }
        // This branch resets text, selected state and cancel visibility, which a recycled holder
        // may carry over from a selected row.
        if (!selected[position]) {
            ((ReasonViewHolder) holder).reasonText.setSelected(false);
            ((ReasonViewHolder) holder).reasonText.setText(reasons.get(position).getText());
            ((ReasonViewHolder) holder).cancelText.setVisibility(View.GONE);
        } else {
            if (isOtherChoice) {
                // Reached from binding after select calls notifyDataSetChanged, so choosing the
                // last row opens the comment flow through the listener.
                listener.onOtherReasonSelected();
            } else {
                ((ReasonViewHolder) holder).reasonText.setSelected(true);
                ((ReasonViewHolder) holder).reasonText.setText(BaseApplication.getInstance().getResources().getString(R.string.you_have_report) + " " + reasons.get(position).getText());
                ((ReasonViewHolder) holder).cancelText.setVisibility(View.VISIBLE);
            }


        }

    }

    @Override
    public int getItemCount() {
        // Same as reasons.size(); an empty list yields no rows.
        return reasons.isEmpty() ? 0 : reasons.size();
    }


    /**
     * Holds one row's views and wires its two click handlers; as an inner class it writes directly
     * into the adapter's selected array.
     */
    class ReasonViewHolder extends RecyclerView.ViewHolder {
        TextView reasonText;
        TextView cancelText;
        ImageView arrowIcon;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            cancelText = (TextView) itemView.findViewById(R.id.tv_cancle);
            arrowIcon = (ImageView) itemView.findViewById(R.id.icon_arrow);
            cancelText.setOnClickListener(new CancelClickListener(this, ReasonAdapter.this));
            itemView.setOnClickListener(new ReasonItemClickListener(this, ReasonAdapter.this));
        }

        public void select() {
            // Can be NO_POSITION while the adapter is updating; then no flag changes, but the list
            // is still refreshed.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                selected[position] = true;
                listener.onSelectionChanged(selectedIdsString(), selectedLabelsString());
            }
            // A full rebind rather than a single-item change, because binding is where the
            // selected styling and the "other" callback are applied.
            notifyDataSetChanged();
        }

        public void deselect() {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                selected[position] = false;
                listener.onSelectionChanged(selectedIdsString(), selectedLabelsString());
            }
            notifyDataSetChanged();
        }


    }

    public interface ReasonSelectListener {

        void onSelectionChanged(String reasonIds, String reasonLabels);

        void onOtherReasonSelected();
    }

    /**
     * Joins getReasonType of the selected rows in list order, adding a comma after each one unless
     * it is the list's last entry. For example, rows 0 and 2 of 3 selected give "t0,t2".
     */
    private String selectedIdsString() {
        StringBuilder id = new StringBuilder();
        if (null != selected) {
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    id.append(reasons.get(i).getReasonType());
                    if (i != (selected.length - 1)) {
                        id.append(",");
                    }
                }
            }
            return id.toString();
        } else {
            return id.toString();
        }
    }

    /**
     * Same joining rule as selectedIdsString, applied to the reason texts.
     */
    public String selectedLabelsString() {
        StringBuilder label = new StringBuilder();
        if (null != selected) {
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    label.append(reasons.get(i).getText());
                    if (i != (selected.length - 1)) {
                        label.append(",");
                    }
                }
            }
            return label.toString();

        } else {
            return label.toString();

        }

    }
}
