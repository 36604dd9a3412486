/*
 * Banner that prompts a logged-in user to replace a default nickname or avatar. showTips decides
 * whether to show it, picks its text and wires its button to TipsClickListener. On first attach
 * the view plays a scale-in through TipsEnterAnimationRunnable and schedules
 * TipsAutoDismissRunnable for six seconds later. Each source type is shown at most twice, counted
 * in AppSettings, and on dismiss the view removes itself from its parent.
 */
package com.ss.android.article.base.feature.user.account;

import com.ss.android.common.util.ViewUtils;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.account.widget.AccountUtils;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.zenretor.android.R;

public class PerfectInfoTipsView extends RelativeLayout {

    /**
     * Makes the enter animation and the auto-dismiss run only on the first attach; detaching and
     * attaching the view again does not restart them.
     */
    private boolean showAnimationPending = true;

    public PerfectInfoTipsView(Context context) {
        this(context, null);
    }

    public PerfectInfoTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerfectInfoTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the tips layout into this view, so the child ids looked up in showTips belong
        // to it.
        LayoutInflater.from(context).inflate(R.layout.view_modify_user_info_tips, this, true);
        setBackgroundResource(R.drawable.bg_perfect_user_info_tips);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showAnimationPending) {
            showAnimationPending = false;
            post(new TipsEnterAnimationRunnable(this));
            // Six seconds after the first attach, the tips hides itself if it is still shown.
            postDelayed(new TipsAutoDismissRunnable(this), 6000L);
        }
    }

    /**
     * Clears the tag and removes the view from its parent; both the timer and the button click end
     * here.
     */
    public void dismiss() {
        setTag(null);
        UIUtils.removeView(this);
    }

    /**
     * Returns null without counting anything when the context is null, the user is logged out, or
     * tipsType is neither 1 nor 2.
     */
    public static PerfectInfoTipsView showTips(Context context, View container, int tipsType) {
        if (context == null) {
            return null;
        }
        if (!SpipeData.getInstance().isLoggedIn()) {
            return null;
        }
        Resources resources = context.getResources();
        String source;
        int actionResId;
        if (tipsType == 1) {
            //comment
            source = "comment";
            int count = AppSettings.getInstance().commentModifyInfoTipsCount.get();
            // The counter is raised before the name and avatar checks, so a call that then returns
            // null still uses up a showing. Counts 0 and 1 let the tips through; once the count
            // reaches 2 it is never shown again.
            if (count >= 2) {
                return null;
            } else {
                AppSettings.getInstance().commentModifyInfoTipsCount.set(count + 1);
            }
            actionResId = R.string.perfect_user_info_tips_digg;
        } else if (tipsType == 2) {
            //upload
            source = "upload";
            int count = AppSettings.getInstance().uploadModifyInfoTipsCount.get();
            if (count >= 2) {
                return null;
            } else {
                AppSettings.getInstance().uploadModifyInfoTipsCount.set(count + 1);
            }
            actionResId = R.string.perfect_user_info_tips_play;
        } else {
            return null;
        }

        String name = SpipeData.getInstance().getUserName();
        String avatarUrl = SpipeData.getInstance().getAvatarUrl();
        boolean isDefaultName = AccountUtils.isDefaultNickname(name);
        boolean isDefaultAvatar = AccountUtils.isDefaultAvatar(avatarUrl);
        // A user whose name and avatar are both custom gets no tips.
        if (!isDefaultName && !isDefaultAvatar) {
            return null;
        }
        int tipsResId;
        // Both default asks for the whole profile. A custom name with a default avatar asks for
        // the avatar. A default name with a custom avatar asks for the username.
        if (isDefaultName && isDefaultAvatar) {
            tipsResId = R.string.perfect_user_info_tips_userinfo;
        } else if (!isDefaultName) {
            tipsResId = R.string.perfect_user_info_tips_avatar;
        } else {
            tipsResId = R.string.perfect_user_info_tips_username;
        }

        PerfectInfoTipsView tipsView = new PerfectInfoTipsView(context);
        TextView textView = (TextView) tipsView.findViewById(R.id.perfect_info_tips);
        // The template takes two arguments: first what to update, then the action text chosen by
        // source.
        textView.setText(resources.getString(R.string.perfect_user_info_tips_template,
                resources.getString(tipsResId), resources.getString(actionResId)));
        View button = tipsView.findViewById(R.id.perfect_info_button);
        ViewUtils.addPressAlphaEffect(button);
        button.setOnClickListener(new TipsClickListener(source, tipsView));
        // A fixed id, so the view can be found with findViewById in its container.
        tipsView.setId(R.id.perfect_info_tips_view_id);
        // Inserted at index 0, ahead of the existing children. If the container is not a ViewGroup
        // nothing is added, but the view is still returned and the show event is still logged.
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(tipsView, 0);
        }
        AppLogger2.onEvent("nick_guid_show", EventParamsBuilder.param("source", source));
        return tipsView;
    }

}
