// Stand-in for the maker's network client (not served): what is known about where a request went.
package com.bytedance.ttnet.http;

public class RequestInfo {
    public String remoteIp;
    public boolean ticketMismatch;
}
