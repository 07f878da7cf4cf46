package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's WXWebpageObject: the link of a shared web page.
 */
public class WXWebpageObject {
    public String webpageUrl;
}
