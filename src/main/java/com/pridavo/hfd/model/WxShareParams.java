/*
 * Mutable holder for one share request: a link, a title, a body text and an image path. All start
 * null, and the setters do no checks.
 */
package com.pridavo.hfd.model;

/**
 * imgUrl is a local file path; empty means the app logo.
 */
public class WxShareParams {
    private String url;
    private String title;
    private String content;
    /**
     * A local file path, not a web URL.
     */
    private String imgUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
