/*
 * Builds a row of third-party login icons inside a RelativeLayout and animates them.
 * setupThirdPartyIcons puts a weixin icon and a QQ icon in a centred horizontal LinearLayout and
 * sends both clicks through one PlatformClickListener. It sorts the icons into orderedIcon or
 * hiddenIcon, hiding QQ when no QQ package is installed, and adds a hidden arrow to the right of
 * the row. createIconAnimation then takes those same two lists and builds one animator set for
 * every icon in them.
 */
package com.ss.android.account.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.AnimatorHelper;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyLoginHelper {

    public static interface PlatformSelectListener {
        void onPlatformSelected(String platform);
    }

    /**
     * orderedIcon and hiddenIcon belong to the caller and are only appended to; the container
     * gains two children, the icon row and the arrow.
     */
    public static void setupThirdPartyIcons(Context context, RelativeLayout container,
                                            List<ImageView> orderedIcon, List<ImageView> hiddenIcon, PlatformSelectListener l) {
        LinearLayout ll = new LinearLayout(context);

        // The row gets a fixed id so that the arrow's RIGHT_OF rule further down can refer to it.
        ll.setId(R.id.icon_container);
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        final int thirdPartyPlatformIconSize = context.getResources().getDimensionPixelSize(R.dimen
                .material_account_third_party_login_icon_size);

        final int iconMargin = context.getResources().getDimensionPixelOffset(R.dimen
                .material_account_third_party_icon_margin);


        // One listener instance serves both icons and tells them apart by view id, so the ids set
        // below must match the ones it checks.
        PlatformClickListener clickListener = new PlatformClickListener(l);

        //weixin
        ImageView weixinLayout = new ImageView(context);
        weixinLayout.setId(R.id.img_weixin);
        weixinLayout.setImageResource(ColorUtils.getThemedResId(R.drawable.login_small_wechat));
        AccountUtils.setTouchFeedback(weixinLayout);
        weixinLayout.setOnClickListener(clickListener);
        ll.addView(weixinLayout, new LinearLayout.LayoutParams
                (thirdPartyPlatformIconSize, thirdPartyPlatformIconSize));

        // The weixin icon is always added to orderedIcon, with no install check, unlike QQ.
        orderedIcon.add(weixinLayout);

        //qq
        ImageView qqLayout = new ImageView(context);
        qqLayout.setId(R.id.img_qq);
        qqLayout.setImageResource(ColorUtils.getThemedResId(R.drawable.login_small_q_q));
        AccountUtils.setTouchFeedback(qqLayout);
        qqLayout.setOnClickListener(clickListener);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (thirdPartyPlatformIconSize, thirdPartyPlatformIconSize);
        // Only the second icon gets a left margin, which makes the gap between the two.
        lp.leftMargin = iconMargin;
        ll.addView(qqLayout, lp);
        // The QQ icon stays in the row even when not installed; GONE takes it out of measurement,
        // so the row centres on the weixin icon alone.
        if (isQqInstalled(context)) {
            orderedIcon.add(qqLayout);
        } else {
            qqLayout.setVisibility(View.GONE);
            hiddenIcon.add(qqLayout);
        }

        RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l2.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(ll, l2);
        // Converts 10dp and 6dp to pixels for the screen density; for example, 10dp is 30px at
        // density 3.0.
        int arrowPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, context.getResources().getDisplayMetrics());
        int arrowMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                6, context.getResources().getDisplayMetrics());
        ImageView iv = new ImageView(context);
        iv.setId(R.id.img_arrow);
        iv.setImageResource(R.drawable.rightbackicon_sdk_login);
        iv.setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding);
        RelativeLayout.LayoutParams l3 = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l3.addRule(RelativeLayout.CENTER_VERTICAL);
        l3.addRule(RelativeLayout.RIGHT_OF, R.id.icon_container);
        l3.leftMargin = arrowMargin;
        container.addView(iv, l3);
        // The arrow is added but starts out GONE.
        UIUtils.setViewVisibility(iv, View.GONE);
    }

    /**
     * Passes -yTranslate and 0 to translateYAnimator for each icon, and hidden icons also get a
     * fade animator; all of them play together, and the caller must start the returned set.
     */
    public static AnimatorSet createIconAnimation(int yTranslate, List<ImageView> orderedIcon, List<ImageView> hiddenIcon) {
        List<Animator> animators = new ArrayList<>();

        for (ImageView imageView : orderedIcon) {
            animators.add(AnimatorHelper.translateYAnimator(imageView, -yTranslate, 0));
        }

        for (ImageView imageView : hiddenIcon) {
            animators.add(AnimatorHelper.translateYAnimator(imageView, -yTranslate, 0));
            animators.add(AnimatorHelper.createFadeAnimator(imageView, 100));
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }

    public static boolean isWeixinInstalled(Context context) {
        return AppInstallUtils.isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * The package names come from the qq_packages string-array resource; the result is true if any
     * one of them is installed.
     */
    public static boolean isQqInstalled(Context context) {
        Resources r = context.getResources();
        String[] qqPkgs = r.getStringArray(R.array.qq_packages);
        return isAnyInstalled(context, qqPkgs);
    }

    private static boolean isAnyInstalled(Context context, String... packages) {
        boolean installed = false;

        for (String pkg : packages) {
            // Stops at the first installed package; an empty array gives false.
            installed |= AppInstallUtils.isAppInstalled(context, pkg);

            if (installed) {
                break;
            }
        }

        return installed;
    }
}
