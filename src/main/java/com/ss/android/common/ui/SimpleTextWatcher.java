package com.ss.android.common.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** Ignores every text change callback that a subclass does not override. */
public class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
