/*
 * RecyclerView adapter for recommended PgcUser rows. Each bind sets the row margins, fills the
 * fans and play-count line, name, description, badge and avatar, then sets up a follow button
 * whose clicks go to FollowClickListener. Two optional hooks let callers react: FollowListener
 * gets each follow change made by a click, and UserShowListener is told each time a user is bound.
 * The subscribe service comes from ModuleContainer in the constructor and, with context and
 * followListener, is read by FollowClickListener.
 */
package com.ss.android.article.base.feature.concern.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.module.subscribe.SubscribeManager;
import com.zenretor.android.R;

import java.util.List;
import java.util.Locale;

public class PgcUserAdapter extends BaseRecyclerAdapter<PgcUser> {
    Context context;
    FollowListener followListener;
    /**
     * Binding mode: 1 goes through bindSimpleItem and any other value through bindFollowButton,
     * and both end in the same button setup.
     */
    private int mode;
    private UserShowListener userListener;
    /**
     * Left, top, right and bottom margins from the first bound row, saved before this adapter
     * changes any margin.
     */
    private int[] defaultMargins;
    SubscribeManager subscribeService;

    public interface FollowListener {
        void onFollowChanged(boolean followed, PgcUser pgcUser);
    }

    public interface UserShowListener {
        void onUserBound(PgcUser pgcUser);
    }

    public PgcUserAdapter(Context context, List<PgcUser> data, int mode) {
        super(R.layout.my_concern_recommend_item, data);
        this.context = context;
        subscribeService = ModuleContainer.get(SubscribeManager.class);
        this.mode = mode;
    }

    @Override
    protected void bindItem(RecyclerViewHolder helper, PgcUser user) {
        if (helper != null && user != null) {
            // Saved only once, on the very first bind, so the values are the inflated layout's
            // margins, not the first-item override.
            if (this.defaultMargins == null && helper.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
                this.defaultMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
            }
            // The first item gets extra vertical spacing
            if (this.data != null && this.data.size() > 0 && user.equals(this.data.get(0))) {
                // Gives 20 dp above and 10 dp below, with no side margins, whatever the layout
                // set.
                DimenUtils.setMargins(helper.itemView, 0, DimenUtils.dp2px(20.0f), 0, DimenUtils.dp2px(10.0f));
            } else if (this.defaultMargins != null) {
                DimenUtils.setMargins(helper.itemView, this.defaultMargins[0], this.defaultMargins[1], this.defaultMargins[2], this.defaultMargins[3]);
            }
            // Counts pass through Math.abs before formatting, so a negative count shows as its
            // size; the format takes the fans count first, then total plays.
            helper.setText(R.id.item_fans_count, (CharSequence) String.format(Locale.CHINA, this.context.getString(R.string.ugc_brief_info), new Object[]{ViewUtils.formatCount(Math.abs(user.fansCount)), ViewUtils.formatCount(Math.abs(user.videoTotalPlayCount))}));
            helper.setText(R.id.item_pgc_name, (CharSequence) user.name);
            helper.setText(R.id.item_pgc_desc, (CharSequence) user.desc);
            ShiningViewUtils.applyUserTypeStyle((ShiningView) helper.getView(R.id.shining_view), ShiningViewUtils.UserType.getInstFrom(user.userAuthInfo != null ? user.userAuthInfo.authType : ""));
            helper.setImageUrl(R.id.item_pgc_avatar, user.avatarUrl);
            if (this.mode == 1) {
                bindSimpleItem(helper, user);
            } else {
                bindFollowButton(helper, user);
            }
            // Fires on every bind, so a user scrolled back into view is reported again.
            if (this.userListener != null) {
                this.userListener.onUserBound(user);
            }
        }
    }

    /**
     * Tints the follow loading spinner red and uses one drawable for both its indeterminate and
     * progress states.
     */
    private void tintLoading(RecyclerViewHolder helper) {
        if (helper != null) {
            Drawable drawable = DimenUtils.getProgressDrawable(this.context, helper.getView(R.id.item_pgc_follow_loading));
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this.context, R.color.material_red));
            ((ProgressBar) helper.getView(R.id.item_pgc_follow_loading)).setIndeterminateDrawable(drawable);
            ((ProgressBar) helper.getView(R.id.item_pgc_follow_loading)).setProgressDrawable(drawable);
        }
    }

    /**
     * Button text, colour and selected state follow the entry's subscribed flag, matching what
     * FollowClickListener sets after a click; a new listener on each bind makes clicks act on the
     * user shown now.
     */
    private void bindFollowButton(RecyclerViewHolder helper, PgcUser user) {
        if (helper != null && user != null) {
            tintLoading(helper);
            boolean subscribed = user.entry.isSubscribed();
            TextView follow = (TextView) helper.getView(R.id.item_pgc_follow);
            if (subscribed) {
                follow.setTextColor(ContextCompat.getColor(this.context, R.color.material_black_38));
                follow.setText(this.context.getText(R.string.video_detail_pgc_followed));
            } else {
                follow.setTextColor(ContextCompat.getColor(this.context, R.color.white));
                follow.setText(this.context.getText(R.string.follow_user));
            }
            follow.setSelected(subscribed);
            helper.setOnClickListener(R.id.item_pgc_follow, new FollowClickListener(this, user, helper));
        }
    }

    private void bindSimpleItem(RecyclerViewHolder helper, PgcUser user) {
        bindFollowButton(helper, user);
    }

    public void setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    public void setUserListener(UserShowListener userListener) {
        this.userListener = userListener;
    }
}
