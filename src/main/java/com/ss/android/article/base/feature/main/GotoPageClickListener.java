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
        // Parses the trimmed input as a long. Empty or non-numeric text throws
        // NumberFormatException here.
        owner.startFantasyActivity(Long.parseLong(input.getText().toString().trim()));
    }
}
