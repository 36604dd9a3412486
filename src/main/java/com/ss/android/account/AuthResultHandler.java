package com.ss.android.account;

import android.app.Activity;
import android.content.Intent;

/**
 * Recognises the result of a third-party authorization screen.
 */
public class AuthResultHandler {
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null && data.hasExtra("callback");
    }
}
