/*
 * Holds the view holder and adapter for a list of sub-category channels shown as text rows. The
 * adapter's row count follows the channels array and is zero while it is null. Each row is
 * inflated from sub_category_item and shows the channel's name in a fixed dark color.
 */
package com.alvabex.feature.feed;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.article.base.feature.model.pb.Channel;
import com.ss.android.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

public class SubCategoryViews {
  public static class SubCategoryViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public SubCategoryViewHolder(View itemView) {
      super(itemView);
      // The row layout must contain tv_sub_category, because binding sets its text without a null
      // check.
      titleView = (TextView) itemView.findViewById(R.id.tv_sub_category);
    }
  }

  public static class SubCategoryAdapter extends BaseRecyclerAdapter<SubCategoryViewHolder> {

    private int scrollPosition;
    private Channel[] channels;
    /**
     * When true, the next bind of position 0 gives that row a 15 dp left margin and clears the
     * flag.
     */
    private boolean pendingTopMargin;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new SubCategoryViewHolder(
              LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_item, parent, false)
      );
    }

    @Override
    public int getItemCount() {
      // A null array counts as empty, so onBindViewHolder is never asked to index into it.
      return channels == null ? 0 : channels.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((SubCategoryViewHolder) holder).titleView.setText(channels[position].name);
      ((SubCategoryViewHolder) holder).titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.material_black_87));
      // The flag is cleared first, so later rebinds of row 0 do not apply the margin again.
      if (pendingTopMargin && position == 0) {
        pendingTopMargin = false;
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        p.leftMargin = DimenUtils.dip2Px(15f);
        holder.itemView.setLayoutParams(p);
      }
      super.onBindViewHolder(holder, position);
    }

    public void refresh() {
      // Rebinds every row and resets scrollPosition to -1, a value no row index takes.
      notifyDataSetChanged();
      scrollPosition = -1;
    }
  }
}
