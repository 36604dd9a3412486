/*
 * Holds the views of one user row in a RecyclerView list and fills them from a UserProfile.
 * bindViews looks up the child views. bind then sets the avatar, the user type style, the name and
 * the description, and installs a click handler that may open the user's page. The context and
 * AppData kept here are read by that handler.
 */
package com.alvabex.feature.detail.update.comment2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.detail.UserProfile;
import com.zenretor.android.R;

public class UserViewHolder extends RecyclerView.ViewHolder {
    Context context;
    public AsyncImageView avatarView;
    public TextView descriptionView;
    public View dividerView;
    public PriorityLinearLayout nameWrapper;
    public TextView nickNameView;
    public ShiningView shiningView;
    AppData appSettings;

    /**
     * Stores the given context and the AppData singleton for UserItemClickListener. The view
     * fields stay null until bindViews runs.
     */
    public UserViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        appSettings = AppData.getInstance();
    }

    public void bindViews(View itemView) {
        nameWrapper = (PriorityLinearLayout) itemView.findViewById(R.id.name_wrapper);
        avatarView = (AsyncImageView) itemView.findViewById(R.id.avatar);
        nickNameView = (TextView) itemView.findViewById(R.id.nick_name);
        descriptionView = (TextView) itemView.findViewById(R.id.description);
        dividerView = itemView.findViewById(R.id.divider);
        shiningView = (ShiningView) itemView.findViewById(R.id.shining_view);
    }

    /**
     * bindViews must already have run on this item view, since every view field is dereferenced
     * here.
     */
    public void bind(UserProfile user) {
        avatarView.setUrl(user.avatarUrl);
        // A user without authInfo is styled with an empty auth type.
        ShiningViewUtils.applyUserTypeStyle(shiningView, ShiningViewUtils.UserType.getInstFrom(user.authInfo != null ? user.authInfo.authType : ""));
        this.nickNameView.setText(user.screenName);
        String description = "";
        // The server may send the literal string "null" for an empty description
        if ("null".equals(user.description)) {
            this.descriptionView.setText(description);
        } else {
            this.descriptionView.setText(user.description);
            description = user.description;
        }
        // The literal "null" leaves description empty, so the view is hidden in that case as well
        // as for an actual empty string.
        if (description.equals("")) {
            this.descriptionView.setVisibility(View.GONE);
        } else {
            this.descriptionView.setVisibility(View.VISIBLE);
        }
        // A new listener is created on every bind and replaces the previous one, so a click always
        // refers to the user bound last.
        this.itemView.setOnClickListener(new UserItemClickListener(this, user));
    }

    public View getDividerView() {
        return dividerView;
    }
}
