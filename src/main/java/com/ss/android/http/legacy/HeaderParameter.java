package com.ss.android.http.legacy;

/**
 * A "name=value" parameter of a header element, such as charset in a Content-Type.
 */
public class HeaderParameter extends NameValuePair {
    public HeaderParameter(String name, String value) {
        super(name, value);
    }
}
