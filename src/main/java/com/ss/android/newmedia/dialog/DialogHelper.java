/*
 * Holds an adapter so one object can serve as a dialog's show, dismiss, cancel and click listener.
 */
package com.ss.android.newmedia.dialog;

import android.content.DialogInterface;

import com.ss.android.newmedia.helper.DialogListener;

public class DialogHelper {

    /**
     * A DialogListener that ignores every callback; subclasses override the ones they need.
     */
    public abstract static class DialogListenerAdapter implements DialogListener {
        @Override
        public void onShow(DialogInterface dialog) {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }

        /**
         * which is the button or item index passed by the dialog; ignored here.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}
