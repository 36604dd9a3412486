/*
 * Forwards board taps to the binder's edit text, inserting the selected emoji or deleting the last
 * character. It reads editText at each tap, so taps that arrive while no edit text is bound are
 * dropped.
 */
package com.alvabex.feature.emoticon.editor;

import com.alvabex.feature.emoticon.callback.OnEmojiClickListener;
import com.alvabex.feature.emoticon.model.EmojiModel;

class EditorEmojiListener implements OnEmojiClickListener {

    final EmojiBinder binder;

    EditorEmojiListener(EmojiBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onSelect(EmojiModel model) {
        if (binder.editText != null) {
            binder.editText.insertEmoji(model);
        }
    }

    @Override
    public void onDelete() {
        if (binder.editText != null) {
            binder.editText.deleteLastChar();
        }
    }
}
