/*
 * Clears the given EditText on a click; the fragment reference is stored, but the click only
 * touches the text field.
 */
package com.alvabex.feature.detail.article;

import android.view.View;
import android.widget.EditText;

class ClearInputListener implements View.OnClickListener {
    final ArticleDetailFragment detail;
    final EditText input;

    ClearInputListener(ArticleDetailFragment articleDetailFragment, EditText editText) {
        this.detail = articleDetailFragment;
        this.input = editText;
    }

    @Override
    public void onClick(View v) {
        this.input.setText("");
    }
}
