/*
 * RecyclerView adapter that binds PgcUser rows for follow-related user lists, with a layout that
 * depends on the int type. Every bind first applies fixed sizes, margins and text styles, then
 * fills the name, avatar and user-type badge. Types 2 and 3 show the description and a follow
 * button wired to DetailFollowClickListener, which reads this adapter's package-private fields
 * directly. Type 1 shows the last title and hides the button. The subscribe service is looked up
 * from ModuleContainer once, in the constructor.
 */
package com.ss.android.article.base.feature.concern.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.theme.ColorUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.subscribe.SubscribeManager;
import com.zenretor.android.R;

import java.util.List;

public class DetailUserAdapter extends BaseRecyclerAdapter<PgcUser> {
    /**
     * Listener that DetailFollowClickListener registers with the subscribe service on each follow
     * click; this class never assigns it.
     */
    SubscribeManager.SubscribeListener callback;
    Context context;
    /**
     * Owner of the list, compared with the logged-in user id to choose the reported from_page; it
     * is unboxed there, so it must be non-null for clicks that reach that check.
     */
    Long ownerId;
    /**
     * Where the list was opened from; 1 makes every click report mine_msg_list.
     */
    int source;
    SubscribeManager subscribeService;
    /**
     * List kind: 1 shows last titles without a follow button, 2 and 3 show a follow button, and 2
     * also labels logged events as fans.
     */
    int type;

    public DetailUserAdapter(Context context, List<PgcUser> data, int type, Long ownerId, int source) {
        super(R.layout.my_concern_detail_item, data);
        this.context = context;
        this.type = type;
        this.ownerId = ownerId;
        this.subscribeService = ModuleContainer.get(SubscribeManager.class);
        this.source = source;
    }

    @Override
    protected void bindItem(RecyclerViewHolder helper, PgcUser user) {
        // Runs before the null check, so a null user still gets the fixed sizes and styles but no
        // content.
        bindCommonViews(helper);
        if (user != null) {
            TextView follow;
            boolean subscribed;
            helper.setText(R.id.item_pgc_name, (CharSequence) user.name);
            // The count is written only when it is positive; otherwise the view keeps whatever
            // text it already had.
            if (user.tipcCount > 0) {
                helper.setText(R.id.item_pgc_video_count, (CharSequence) String.valueOf(user.tipcCount));
            }
            // A missing auth info maps to the empty auth type when choosing the badge style.
            ShiningViewUtils.applyUserTypeStyle((ShiningView) helper.getView(R.id.shining_view), ShiningViewUtils.UserType.getInstFrom(user.userAuthInfo != null ? user.userAuthInfo.authType : ""));
            helper.setImageUrl(R.id.item_pgc_avatar, user.avatarUrl);
            if (this.type == 2 || this.type == 3) {
                helper.setText(R.id.item_pgc_desc, (CharSequence) user.desc);
                // No follow button on the logged-in user's own entry
                if (SpipeData.getInstance().isLoggedIn() && user.id == SpipeData.getInstance().getUserId()) {
                    helper.setVisible(R.id.item_pgc_follow, false);
                } else {
                    helper.setVisible(R.id.item_pgc_follow, true);
                }
                // Types 2 and 3 hide the video count even when it was filled above.
                helper.setVisible(R.id.item_pgc_video_count, false);
                // Button text, colour and selected state follow the entry's subscribed flag, using
                // the same values DetailFollowClickListener sets after a click.
                subscribed = user.entry.isSubscribed();
                follow = (TextView) helper.getView(R.id.item_pgc_follow);
                if (subscribed) {
                    follow.setTextColor(ContextCompat.getColor(this.context, R.color.material_black_38));
                    follow.setText(this.context.getText(R.string.video_detail_pgc_followed));
                } else {
                    follow.setTextColor(ContextCompat.getColor(this.context, R.color.white));
                    follow.setText(this.context.getText(R.string.follow_user));
                }
                follow.setSelected(subscribed);
                // Logged on every bind, so a row scrolled back into view logs the event again.
                AppLogger2.onEvent("follow_button_show", EventParamsBuilder.of("category_name", this.type == 2 ? "fans" : "follow", "section", "button", "to_user_id", String.valueOf(user.userId)));
                // A new listener on each bind keeps the click tied to the user this holder shows
                // now.
                helper.setOnClickListener(R.id.item_pgc_follow, new DetailFollowClickListener(this, user, helper));
            } else if (this.type == 1) {
                helper.setVisible(R.id.item_pgc_follow, false);
                helper.setText(R.id.item_pgc_desc, (CharSequence) user.lastTitle);
                helper.setVisible(R.id.item_pgc_video_count, false);
            }
        }
    }

    // Sizes, margins, text styles and loading tint for the detail list item
    private void bindCommonViews(RecyclerViewHolder helper) {
        // The avatar, its wrapper and its mask are all set to 40 dp converted to pixels, for
        // example 80 px at density 2.
        View view = helper.getView(R.id.item_pgc_avatar_wrapper);
        AsyncImageView avatar = (AsyncImageView) helper.getView(R.id.item_pgc_avatar);
        ViewUtils.setMarginsRes(view, ColorUtils.getDimenPixels(R.dimen.concern_pgc_avatar_margin_left_material), 0, 0, 0);
        UIUtils.setViewSize(avatar, (int) UIUtils.dip2Px(this.context, 40.0f), (int) UIUtils.dip2Px(this.context, 40.0f));
        UIUtils.setViewSize(view, (int) UIUtils.dip2Px(this.context, 40.0f), (int) UIUtils.dip2Px(this.context, 40.0f));
        ImageView avatarMask = (ImageView) helper.getView(R.id.item_pgc_avatar_mask);
        ViewUtils.setMarginsRes(avatarMask, ColorUtils.getDimenPixels(R.dimen.concern_pgc_avatar_margin_left_material), 0, 0, 0);
        UIUtils.setViewSize(avatarMask, (int) UIUtils.dip2Px(this.context, 40.0f), (int) UIUtils.dip2Px(this.context, 40.0f));
        ViewUtils.setMarginsRes((LinearLayout) helper.getView(R.id.item_pgc_info), ColorUtils.getDimenPixels(R.dimen.concern_pgc_avatar_margin_right_material), 0, 0, 0);
        ((RelativeLayout) helper.getView(R.id.item_pgc_info_text)).setPadding(0, 0, this.context.getResources().getDimensionPixelOffset(ColorUtils.getDimenPixels(R.dimen.concern_pgc_avatar_margin_left_material)), 0);
        TextView name = (TextView) helper.getView(R.id.item_pgc_name);
        name.setTextSize(15.0f);
        name.setTextColor(ColorUtils.getThemeColor(this.context, R.color.material_black_87, false));
        TextView videoCount = (TextView) helper.getView(R.id.item_pgc_video_count);
        videoCount.setTextSize(11.0f);
        videoCount.setTextColor(ColorUtils.getThemeColor(this.context, R.color.material_black_38, false));
        TextView desc = (TextView) helper.getView(R.id.item_pgc_desc);
        desc.setTextSize(13.0f);
        desc.setTextColor(ColorUtils.getThemeColor(this.context, R.color.material_black_38, false));
        // One tinted drawable serves as both the indeterminate and the progress drawable, so the
        // spinner looks the same in either mode.
        Drawable drawable = DimenUtils.getProgressDrawable(this.context, helper.getView(R.id.item_pgc_follow_loading));
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this.context, R.color.material_red));
        ((ProgressBar) helper.getView(R.id.item_pgc_follow_loading)).setIndeterminateDrawable(drawable);
        ((ProgressBar) helper.getView(R.id.item_pgc_follow_loading)).setProgressDrawable(drawable);
    }
}
