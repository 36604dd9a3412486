// Stand-in for the maker's network client (not served): per-request state that the caller hands in and reads back.
package com.bytedance.ttnet.http;

public class RequestContext {
    public String decryptedChecksum;
    public String expectedChecksum;
    public boolean isJsonResponse;
    public long checksumDecryptTime;
}
