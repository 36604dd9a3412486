/*
 * Dismisses the dialog whose button was clicked, but only while the fragment's view exists; which
 * button was pressed makes no difference.
 */
package com.alvabex.feature.detail.article;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ArticleDetailFragment detail;

    DismissDialogListener(ArticleDetailFragment articleDetailFragment) {
        this.detail = articleDetailFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.detail.isViewCreated()) {
            dialog.dismiss();
        }
    }
}
