// Stand-in for the Weibo SDK (not served): an image in a share.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
