// Stand-in for the WeChat open SDK, old package com.tencent.mm.sdk (only com.tencent.mm.opensdk is served): a message to share.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** What the message carries: a web page, an image, app data. */
    public interface IMediaObject {
    }
}
