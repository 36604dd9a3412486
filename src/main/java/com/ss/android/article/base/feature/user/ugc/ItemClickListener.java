/*
 * Callback that receives the adapter position and the clicked view when a feed item is tapped.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(int position, View clickedView);

}
