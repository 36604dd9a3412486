/*
 * Dismisses the given dialog on a view click, but only while the fragment's view still exists;
 * otherwise the click is ignored.
 */
package com.alvabex.feature.detail.article;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final ArticleDetailFragment detail;
    final Dialog dialog;

    DialogCloseListener(ArticleDetailFragment articleDetailFragment, Dialog dialog) {
        this.detail = articleDetailFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.detail.isViewCreated()) {
            this.dialog.dismiss();
        }
    }
}
