package com.ss.android.newmedia.model;

/**
 * A fetched page: the HTTP status (or a network error code), the body and its content type, and
 * the final URL when a redirect was followed.
 */
public class UrlContentResult {
    public final String url;
    public int statusCode;
    public String redirectUrl;
    public byte[] content;
    public String contentType;

    public UrlContentResult(String url) {
        this.url = url;
    }
}
