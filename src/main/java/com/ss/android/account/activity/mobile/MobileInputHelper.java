/*
 * Pairs a text input with a clear button: the button is visible only while the input holds text,
 * and tapping it empties the input.
 */
package com.ss.android.account.activity.mobile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows a clear button while an input holds text; tapping it empties the input.
 */
public class MobileInputHelper {
    public static void bindClearButton(final EditText input, final ImageView clearButton) {
        // Sets the starting visibility, since the watcher below reacts only to later edits.
        clearButton.setVisibility(input.length() > 0 ? View.VISIBLE : View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also fires onTextChanged, which then hides the button.
                input.setText("");
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
