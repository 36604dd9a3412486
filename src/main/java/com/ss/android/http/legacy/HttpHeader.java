package com.ss.android.http.legacy;

/**
 * A request header passed to the download and upload helpers.
 */
public interface HttpHeader extends Header {
}
