/*
 * Dialog button handler that reads an id typed into an EditText and, if it parses as a long, opens
 * it through ArticleMainActivity.startFantasyActivity.
 */
package com.ss.android.article.base.feature.main;

import android.content.DialogInterface;
import android.widget.EditText;

class GotoPageClickListener implements DialogInterface.OnClickListener {
    final ArticleMainActivity owner;
    final EditText input;

    GotoPageClickListener(ArticleMainActivity owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Parses the trimmed input as a long. Empty or non-numeric text is
        // ignored.
        long id;
        try {
            id = Long.parseLong(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        // Negative and zero values parse without error and are passed on unchanged.
        owner.startFantasyActivity(id);
    }
}
