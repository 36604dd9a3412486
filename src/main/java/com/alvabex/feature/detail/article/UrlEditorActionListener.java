/*
 * Handles the editor action of a URL input dialog. On a done or unspecified action, while the
 * fragment's view exists, it opens the typed text in a browser and closes the dialog.
 */
package com.alvabex.feature.detail.article;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.utils.BrowserUtils;

class UrlEditorActionListener implements TextView.OnEditorActionListener {
    final Dialog dialog;
    final EditText input;
    final ArticleDetailFragment detail;

    UrlEditorActionListener(ArticleDetailFragment articleDetailFragment, EditText editText, Dialog dialog) {
        this.detail = articleDetailFragment;
        this.input = editText;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_UNSPECIFIED is what the Enter key may send. The event is always consumed.
        if (this.detail.isViewCreated() && (EditorInfo.IME_ACTION_DONE == actionId || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
            Logger.d(ArticleDetailFragment.TAG, "action id is " + actionId);
            String url = this.input.getText().toString();
            // An empty entry opens nothing and just closes the dialog.
            if (!TextUtils.isEmpty(url)) {
                if (TtUtils.isHttpUrl(url)) {
                    BrowserUtils.openBrowser(this.detail.getActivity(), url, true);
                } else {
                    BrowserUtils.openBrowser(this.detail.getActivity(), "http://" + url, true);
                }
            }
            this.dialog.dismiss();
        }
        return true;
    }
}
