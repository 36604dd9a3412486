/*
 * Picks the view holder for a grid item by view type: 3 gives a video holder, 4 gives an ad
 * holder, and any other value, UNSET_TYPE included, gives a placeholder holder. A null context
 * returns null.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.content.Context;
import android.view.ViewGroup;

public abstract class HuoshanViewFactory {
    public static int UNSET_TYPE = -1;

    public static HuoshanViewHolder create(Context context, ViewGroup viewGroup, int viewType, BaseHuoshanFragment fragment) {
        if (context == null) {
            return null;
        }
        switch (viewType) {
            case 3: {
                return new HuoshanVideoHolder(viewGroup, context, fragment);
            }
            case 4: {
                return new HuoshanAdHolder(viewGroup, context, fragment);
            }
            default: {
                return new HuoshanPlaceholderHolder(viewGroup, context, fragment);
            }
        }

    }
}
