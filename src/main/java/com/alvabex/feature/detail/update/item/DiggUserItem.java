/*
 * Supplies the rows of the list of users who dugg an update, keyed by the UserProfile class. Each
 * row is inflated from a layout, wrapped in a UserViewHolder whose views are bound once, and later
 * bound to one profile. The most recently inflated row view is also kept and exposed through
 * getView.
 */
package com.alvabex.feature.detail.update.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.feature.detail.update.comment2.UserViewHolder;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.module.detail.UserProfile;
import com.zenretor.android.R;

/**
 * The rows of the list of users who dugg an update.
 */
public class DiggUserItem extends ItemAdapter<UserProfile, UserViewHolder> {

    private final Context context;
    /**
     * Overwritten on each createViewHolder2 call, so it holds only the newest row and is not tied
     * to any list position.
     */
    private View view;

    public DiggUserItem(Context context) {
        this.context = context;
    }

    /** The latest row made; null before the first. */
    public View getView() {
        return view;
    }

    @Override
    public Object getDataType() {
        // Keyed by the class object rather than a number, unlike the int keys the comment adapters
        // use.
        return UserProfile.class;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder2(LayoutInflater inflater, ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.update_digg_user_item, parent, false);
        UserViewHolder holder = new UserViewHolder(view, context);
        holder.bindViews(view);
        return holder;
    }

    @Override
    public void bindItemHolder(UserViewHolder holder, UserProfile item, int position) {
        holder.bind(item);
    }
}
