// Stand-in for the WeChat open SDK, old package com.tencent.mm.sdk (only com.tencent.mm.opensdk is served): an image in a message.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
