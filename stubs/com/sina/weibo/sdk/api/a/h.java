// Stand-in for the Weibo SDK (not served): a request to share a message.
package com.sina.weibo.sdk.api.a;

public class h {
    /** The transaction. */
    public String a;
    public com.sina.weibo.sdk.api.h b;
}
