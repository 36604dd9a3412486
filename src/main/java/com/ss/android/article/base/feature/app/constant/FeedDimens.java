/*
 * Caches feed layout measurements in pixels as static ints, filled once in a static initializer
 * when the class first loads. Six come from dimension resources and two from fixed dp values
 * converted for the screen density. If no application instance or no resources exist at that
 * moment, every field stays 0 and is not filled later.
 */
package com.ss.android.article.base.feature.app.constant;

import android.content.Context;
import android.content.res.Resources;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.app.BaseApplication;
import com.zenretor.android.R;

public class FeedDimens {
    public static int actionDialogIconBottomSpace = 0;
    public static int actionDialogIconTopSpace = 0;
    public static int itemImageHeight = 0;
    public static int itemImageWidth = 0;
    public static int leftImageHeight = 0;
    public static int leftImageWidth = 0;
    public static int spacingLarge = 0;
    public static int spacingSmall = 0;

    static {
        Context context = BaseApplication.getInstance();
        if (context != null) {
            Resources res = context.getResources();
            if (res != null) {
                itemImageWidth = res.getDimensionPixelSize(R.dimen.item_image_width);
                itemImageHeight = res.getDimensionPixelSize(R.dimen.item_image_height);
                // At density 1.5, 20dp and 44dp give 30 and 66 pixels; any fractional result is
                // cut toward zero by the cast.
                spacingSmall = (int) UIUtils.dpToPx(context, 20.0f);
                spacingLarge = (int) UIUtils.dpToPx(context, 44.0f);
                leftImageWidth = res.getDimensionPixelSize(R.dimen.item_image_left_width);
                leftImageHeight = res.getDimensionPixelSize(R.dimen.item_image_left_height);
                actionDialogIconTopSpace = res.getDimensionPixelSize(R.dimen.feed_action_dialog_to_pop_icon_space_top);
                actionDialogIconBottomSpace = res.getDimensionPixelSize(R.dimen.feed_action_dialog_to_pop_icon_space_bottom);
            }
        }
    }
}
