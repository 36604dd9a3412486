/*
 * Runs on every change to the mobile number text. It clears the error styling that
 * showMobileNumError or showPasswordError left behind, toggles the clear button and re-evaluates
 * whether login can be submitted.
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

class MobileNumWatcher implements TextWatcher {
    final PasswordLoginFragment fragment;

    MobileNumWatcher(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while the field holds text, so an empty field never offers
        // clearing.
        UIUtils.setViewVisibility(fragment.mobileNumClearImg, TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        // Any edit drops the number error shown by showMobileNumError. The warning cursor and red
        // text that came with it are reset on the next lines.
        fragment.mobileNumLayout.setErrorEnabled(false);
        DimenUtils.setCursorDrawable(fragment.mobileNumEdit, R.drawable.material_edit_text_cursor);
        // Both fields return to the normal color because a password error may have turned that
        // field red as well. The password layout's error text is left as it is here.
        fragment.passwordEdit.setTextColor(ContextResUtils.getColor(fragment.getContext(), R.color.material_black_87));
        fragment.mobileNumEdit.setTextColor(ContextResUtils.getColor(fragment.getContext(), R.color.material_black_87));
        fragment.updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
