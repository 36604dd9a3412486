/*
 * Applies the text typed into a developer test item's input field: a click hides the soft
 * keyboard, then passes the field's current text to that item's input callback, if one is set.
 */
package com.alvabex.feature.mine.developer;

import android.view.View;
import android.widget.EditText;

import com.ss.android.common.util.KeyboardHelper;

class ApplyInputClickListener implements View.OnClickListener {
    final DeveloperSettingsFragment2.TestItem callback;
    final EditText input;
    final DeveloperSettingsFragment2.TestItemAdapter inputHost;

    ApplyInputClickListener(DeveloperSettingsFragment2.TestItemAdapter adapter, DeveloperSettingsFragment2.TestItem callback, EditText input) {
        this.inputHost = adapter;
        this.callback = callback;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        KeyboardHelper.hideKeyboard(v);
        // Without a callback the click only hides the keyboard.
        if (this.callback.inputCallback != null) {
            this.callback.inputCallback.onInput(this.input.getText().toString());
        }
    }
}
