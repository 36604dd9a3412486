/*
 * Callback that receives an action code together with the view that raised it.
 */
package com.alvabex.feature.mine.upload;

import android.view.View;

public interface ItemActionListener {

    void onItemAction(int action, View view);

}
