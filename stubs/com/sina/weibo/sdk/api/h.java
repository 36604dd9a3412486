// Stand-in for the Weibo SDK (not served): a share of text, an image and a web page.
package com.sina.weibo.sdk.api;

public class h {
    public TextObject a;
    public ImageObject b;
    public WebpageObject c;
}
