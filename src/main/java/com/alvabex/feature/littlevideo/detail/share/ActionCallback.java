/*
 * Receives a tapped action item with its view and owning dialog.
 */
package com.alvabex.feature.littlevideo.detail.share;

import android.view.View;

public interface ActionCallback {
    boolean onActionSelected(BaseActionDialog.ActionItem actionItem, View view, BaseActionDialog baseActionDialog);
}
