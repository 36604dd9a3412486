/*
 * Static holder for one token string; it is null until set, and each set overwrites it.
 */
package com.ss.android.account.prefs;

public class TokenStore {
    private static String token = null;

    public static void setToken(String token) {
        TokenStore.token = token;
    }

    public static String getToken() {
        return token;
    }
}
