/*
 * Adds a one-shot login listener that wraps the SDK callback and then logs out; the listener is
 * added first so it is already in place when the logout happens.
 */
package com.ss.android.module.fantasy;

import com.alvabex.feature.fantasy.sdk.ResultCallback;
import com.alvabex.feature.fantasy.sdk.ResultRegistry;
import com.ss.android.account.SpipeData;

public class FantasyLoginProvider implements ResultRegistry {
    @Override
    public void register(final ResultCallback callback) {
        SpipeData.getInstance().addLoginListener(new LoginStateListener(this,callback));
        SpipeData.getInstance().logout();
    }
}
