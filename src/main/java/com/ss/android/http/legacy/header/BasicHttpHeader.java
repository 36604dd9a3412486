package com.ss.android.http.legacy.header;

import com.ss.android.http.legacy.HttpHeader;
import com.ss.android.http.legacy.message.BasicHeader;

public class BasicHttpHeader extends BasicHeader implements HttpHeader {
    public BasicHttpHeader(String name, String value) {
        super(name, value);
    }
}
