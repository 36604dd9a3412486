/*
 * Static helpers for feed video cells. Two of them check for, or close, the floating video window
 * of a FloatingHost context. The other two style a cell title: either as a white, shadowed, bold
 * overlay on the cover image, or in a size and typeface chosen from app settings and remote font
 * availability. The fake-bold flag on the title's paint links the two styling methods, because
 * each decides from it whether to restyle.
 */
package com.alvabex.feature.feed.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.main.floating.FloatingHost;
import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DeviceUtils;
import com.alvabex.feature.feed.font.FontManager;
import com.zenretor.android.R;

@SuppressWarnings("WrongConstant")
public class FeedStyleUtils {


    /**
     * Returns true only when the context is a FloatingHost whose floating presenter exists and is
     * floating. Any other context gives false.
     */
    public static boolean isVideoPlaying(Context context) {
        if (context instanceof FloatingHost) {
            final FloatingVideoPresenter floatingPresenter =
                    ((FloatingHost) context).getFloatingPresenter();
            return floatingPresenter != null && floatingPresenter.isFloating();
        }
        return false;
    }

    /**
     * Closes a shown floating window and returns true. For other contexts, or when nothing is
     * floating, it does nothing and returns false.
     */
    public static boolean pauseVideoIfPlaying(Context context) {
        if (context instanceof FloatingHost) {
            final FloatingVideoPresenter floatingPresenter =
                    ((FloatingHost) context).getFloatingPresenter();
            if (floatingPresenter != null && floatingPresenter.isFloating()) {
                floatingPresenter.onFloatingClose(0);
                return true;
            }
        }
        return false;
    }

    public static void applyTitleOverlay(Context context, ImageView coverView, TextView titleView,
                                         View titleContainer) {
        // Any null argument makes the call a no-op.
        if (titleView == null || context == null || coverView == null || titleContainer == null) {
            return;
        }

        // A black filter with alpha 14 of 255 slightly darkens the cover beneath the white title.
        coverView.setColorFilter(Color.argb(14, 0, 0, 0), PorterDuff.Mode.SRC_OVER);

        titleView.setTextSize(19);
        titleView.setTextColor(Color.WHITE);
        // The shadow has a 2 dp blur radius and no offset.
        titleView.setShadowLayer(UIUtils.dip2Px(context, 2), 0, 0,
                context.getResources().getColor(R.color.material_black_54));

        Paint paint = titleView.getPaint();
        if (paint != null) {
            // Setting fake bold marks the title as bold-styled. applyTitleStyle reads this flag
            // through isFakeBoldText, so a non-forced call there leaves an overlay title unchanged
            // in the default branch.
            paint.setFakeBoldText(true);
        }

        titleContainer.setBackgroundResource(R.drawable.feed_cell_shadow_top);

    }

    public static void applyTitleStyle(Context context, TextView titleView, boolean force) {

        // The call returns early for a null context or view, or for a title that is not VISIBLE.
        if (context == null || titleView == null || titleView.getVisibility() != View.VISIBLE) {
            return;
        }

        Paint paint = titleView.getPaint();
        // notOverlay is true when the paint is missing or not fake bold, meaning the title lacks
        // the bold marker.
        boolean notOverlay = paint == null || !paint.isFakeBoldText();
        // The remote font is used only when the font manager reports it available and both the
        // font-type and remote-font settings are enabled.
        boolean enableRemoteTitleFont =
                FontManager.getInstance().isAvailable()
                        && AppSettings.getInstance().cellTitleFontType.isEnabled()
                        && AppSettings.getInstance().remoteTitleFont.isEnabled();
        if (enableRemoteTitleFont) {
            // only restyle a title that still carries the default bold style, unless forced
            if (!notOverlay || force) {
                int size;
                // Font type 1 uses typeface 1 at 20sp, and any other value uses typeface 2 at
                // 21sp. Devices matched by isFlyme, tablets and one specific build brand get 1sp
                // less: 19 or 20.
                if (1 == AppSettings.getInstance().cellTitleFontType.getValue().intValue()) {
                    size = (DeviceUtils.isFlyme() || ActivityUtils.isTablet() || "oppo".equalsIgnoreCase(Build.BRAND)) ?
                            19 : 20;
                    titleView.setTextSize(size);
                    titleView.setTypeface(FontManager.getInstance().getTypeface(1));
                } else {
                    size = (DeviceUtils.isFlyme() || ActivityUtils.isTablet() || "oppo".equalsIgnoreCase(Build.BRAND)) ?
                            20 : 21;
                    titleView.setTextSize(size);
                    titleView.setTypeface(FontManager.getInstance().getTypeface(2));
                }
                if (paint != null) {
                    // Clearing fake bold means a later non-forced call in this branch leaves the
                    // title alone, while a later call in the default branch restores it.
                    paint.setFakeBoldText(false);
                }
            }
        } else {
            // only restore the default bold style where it is missing, unless forced
            if (notOverlay || force) {
                // After this restore the paint is fake bold again, so a repeated non-forced call
                // on the default branch does nothing.
                titleView.setTextSize(19);
                if (paint != null) {
                    paint.setFakeBoldText(true);
                }
                titleView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

}
