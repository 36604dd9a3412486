/*
 * Mutable holder that pairs a CommonDialog with two public flags, so callers can pass the dialog
 * and its display state together.
 */
package com.alvabex.feature.detail.event;

import com.ss.android.common.dialog.CommonDialog;

public class DialogConfig {
    public CommonDialog dialog;
    public boolean pendingShow;
    public boolean showFlag;

    public DialogConfig(CommonDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The one-argument constructor leaves showFlag false; neither constructor touches pendingShow.
     */
    public DialogConfig(CommonDialog dialog, boolean showFlag) {
        this.dialog = dialog;
        this.showFlag = showFlag;
    }
}
