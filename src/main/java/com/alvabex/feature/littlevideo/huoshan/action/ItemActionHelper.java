package com.alvabex.feature.littlevideo.huoshan.action;

import android.content.Context;

import com.alvabex.feature.littlevideo.huoshan.BaseHuoshanFragment;
import com.ss.android.article.base.app.AppData;

/**
 * Takes the results of pages that item actions of the list open. The list opens none that wait
 * for a result, so every result goes on to the fragment.
 */
public class ItemActionHelper {

    public ItemActionHelper(Context context, BaseHuoshanFragment host, AppData appData, boolean showSuccess) {
    }

    /**
     * @return whether the result of this request belonged to an item action
     */
    public boolean handleMenuAction(int requestCode) {
        return false;
    }
}
