/*
 * Callback that ItemClickHandler invokes with the layout position of the row whose delete button
 * was clicked.
 */
package com.ss.android.offline.offline;

public interface ItemClickListener{
    public abstract void onItemClick(int position);
}
