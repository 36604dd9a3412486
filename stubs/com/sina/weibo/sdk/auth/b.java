// Stand-in for the Weibo SDK (not served): an access token, read from the values of an authorization.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class b {
    private String uid;
    private String token;
    private long expiresAt;

    public static b a(Bundle values) {
        b t = new b();
        if (values != null) {
            t.uid = values.getString("uid");
            t.token = values.getString("access_token");
            String expiresIn = values.getString("expires_in");
            if (expiresIn != null && !expiresIn.isEmpty()) {
                t.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            }
        }
        return t;
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }

    /** When the token expires, in ms since the epoch. */
    public long d() {
        return expiresAt;
    }
}
