/*
 * Logs an emoji delete event when an edit leaves fewer recognised emoji tokens in the bound edit
 * text than it had before.
 */
package com.alvabex.feature.emoticon.editor;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.alvabex.feature.emoticon.span.EmojiSpans;
import com.ss.android.common.applog.AppLogger2;

class EmojiTextWatcher implements TextWatcher {

    final EmojiBinder binder;

    EmojiTextWatcher(EmojiBinder binder) {
        this.binder = binder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Snapshots the whole text before each change, since afterTextChanged only sees the
        // result.
        binder.lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // tag为true时跳过本次统计，并重置tag
        if (binder.editText != null && binder.editText.getTag() instanceof Boolean
                && (Boolean) binder.editText.getTag()) {
            binder.editText.setTag(Boolean.FALSE);
            return;
        }

        int last = 0;
        // An empty previous text counts as zero emojis, so no delete is logged for it.
        if (!TextUtils.isEmpty(binder.lastText)) {
            last = EmojiSpans.countEmojis(binder.context, binder.lastText);
        }
        int current = EmojiSpans.countEmojis(binder.context, s.toString());
        // Only a drop counts: "[a][b]" becoming "[a]" logs, if both tokens map to drawables.
        // Swapping one emoji for another leaves the count equal and logs nothing.
        if (current < last) {
            AppLogger2.logEvent("comment_emoticon_delete");
        }
    }
}
