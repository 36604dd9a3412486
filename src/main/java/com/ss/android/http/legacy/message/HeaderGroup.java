package com.ss.android.http.legacy.message;

import com.ss.android.http.legacy.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Headers kept in the order they were added.
 */
public class HeaderGroup {
    private final List<Header> headers = new ArrayList<>();

    public void addHeader(Header header) {
        if (header != null) {
            headers.add(header);
        }
    }
}
