/*
 * Runs on every change to the password text. It clears the error styling left by showPasswordError
 * or showMobileNumError, toggles the password clear button and re-evaluates whether login can be
 * submitted.
 */
package com.ss.android.account.v2.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

class PasswordWatcher implements TextWatcher {
    final PasswordLoginFragment fragment;

    PasswordWatcher(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while the password holds text.
        UIUtils.setViewVisibility(fragment.passwordClearImg, TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        // Any password edit removes the error that showPasswordError set. The warning cursor and
        // red color are reset on the next lines.
        fragment.passwordInputLayout.setErrorEnabled(false);
        DimenUtils.setCursorDrawable(fragment.passwordEdit, R.drawable.material_edit_text_cursor);
        // Both fields go back to the normal color because a number error may have turned the other
        // field red. The number layout's error text is left as it is.
        fragment.passwordEdit.setTextColor(ContextResUtils.getColor(fragment.getContext(), R.color.material_black_87));
        fragment.mobileNumEdit.setTextColor(ContextResUtils.getColor(fragment.getContext(), R.color.material_black_87));
        fragment.updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
