// Stand-in for the WeChat open SDK, old package com.tencent.mm.sdk (only com.tencent.mm.opensdk is served): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** The command type: 1 auth, 2 send message, 4 show message. */
    public abstract int getType();
}
