/*
 * Receives emoji grid taps: onSelect with the chosen model, onDelete for the delete cell.
 */
package com.alvabex.feature.emoticon.callback;

import com.alvabex.feature.emoticon.model.EmojiModel;

public interface OnEmojiClickListener {
    void onSelect(EmojiModel emoji);
    void onDelete();
}
