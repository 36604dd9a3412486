// Stand-in for the WeChat open SDK, old package com.tencent.mm.sdk (only com.tencent.mm.opensdk is served): app data in a message.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
