package com.ss.android.account.helper;

import android.os.Bundle;

/**
 * Result of a user-name change sent through SpipeData.bindPlatform, and the account extras that
 * follow it.
 */
public interface LoginResultCallback {
    void onModifyNameResult(boolean success, int error, String description);

    void onAccountInfoLoaded(Bundle bundle);
}
