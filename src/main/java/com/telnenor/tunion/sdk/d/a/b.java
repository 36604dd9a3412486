package com.telnenor.tunion.sdk.d.a;

public class b {

    /**
     * The item behind a page url.
     */
    public static c a(String url) {
        return new c(url);
    }
}
