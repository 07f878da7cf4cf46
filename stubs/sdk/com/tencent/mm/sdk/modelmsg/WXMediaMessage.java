package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's WXMediaMessage: the shared web page with title, text and
 * thumbnail.
 */
public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
