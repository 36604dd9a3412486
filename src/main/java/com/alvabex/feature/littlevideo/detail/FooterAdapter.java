/*
 * Base RecyclerView adapter that adds one footer row after the data rows while showFooter is set.
 * Subclasses supply data rows through getDataCount, getItemType, createItem and bindItem, and the
 * footer through createFooter and bindFooter. The final routing methods choose between the two by
 * view type.
 */
package com.alvabex.feature.littlevideo.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class FooterAdapter extends RecyclerView.Adapter {
    /**
     * The footer is shown by default until setShowFooter(false) is called.
     */
    protected boolean showFooter = true;

    public abstract void bindFooter(RecyclerView.ViewHolder viewHolder);

    public abstract void bindItem(RecyclerView.ViewHolder viewHolder, int i);

    public abstract RecyclerView.ViewHolder createFooter(ViewGroup viewGroup);

    public abstract RecyclerView.ViewHolder createItem(ViewGroup viewGroup, int i);

    public abstract int getDataCount();

    public void setShowFooter(boolean show) {
        this.showFooter = show;
    }

    // The footer uses Integer.MIN_VALUE as its view type
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // INVALID_OFFSET equals Integer.MIN_VALUE, so a subclass item type with that value would
        // be built as a footer.
        if (LinearLayoutManager.INVALID_OFFSET == viewType) {
            return createFooter(parent);
        }
        return createItem(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes by getItemViewType rather than by position, so the footer test lives in one
        // place.
        if (getItemViewType(position) == LinearLayoutManager.INVALID_OFFSET) {
            bindFooter(holder);
        } else {
            bindItem(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // With 5 data rows and the footer on, the count is 6, and position 5 is the footer.
        return this.showFooter ? getDataCount() + 1 : getDataCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // The footer is only ever at the last position, right after the data rows.
        if (this.showFooter && position == getDataCount()) {
            return LinearLayoutManager.INVALID_OFFSET;
        }
        return getItemType(position);
    }

    /**
     * The default gives every data row type 0; override it to use more types.
     */
    public int getItemType(int position) {
        return 0;
    }
}
