/*
 * Reacts to each edit of the verification-code field. It shows the clear icon only while the field
 * has text, drops any error on the code layout, and puts back the normal cursor and dark text
 * colour. This undoes the red warning styling that MobileLoginFragment.showErrorMessage applies.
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

class AuthCodeTextWatcher implements TextWatcher {

    final MobileLoginFragment fragment;

    AuthCodeTextWatcher(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        UIUtils.setViewVisibility(fragment.authNumClearImg, TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
        fragment.authCodeLayout.setErrorEnabled(false);
        DimenUtils.setCursorDrawable(fragment.authCodeEdit,
                R.drawable.material_edit_text_cursor);
        fragment.authCodeEdit.setTextColor(ContextResUtils.getColor(fragment.getContext(), R.color.material_black_87));
        // The phone field's text colour is reset as well, but its error text and warning cursor
        // are left for MobileNumTextWatcher to clear.
        fragment.mobileNumEdit.setTextColor(ContextResUtils.getColor(fragment.getContext(), R.color.material_black_87));
        // Runs last, so the confirm button reflects the code just typed.
        fragment.updateSubmitButton();
    }


    @Override
    public void afterTextChanged(Editable editable) {

    }
}
