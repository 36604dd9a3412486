package com.ss.android.account.v2.view;

import android.os.Bundle;

/**
 * A forgotten password is recovered by signing in with an SMS code to the same number.
 */
public class RetrievePasswordFragment extends MobileLoginFragment {
    public static RetrievePasswordFragment newInstance(Bundle bundle) {
        RetrievePasswordFragment fragment = new RetrievePasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
