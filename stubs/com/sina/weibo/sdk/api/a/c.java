// Stand-in for the Weibo SDK (not served): Weibo's answer to a share.
package com.sina.weibo.sdk.api.a;

public class c {
    public String a;
    /** The error code; 0 is success. */
    public int b;
}
