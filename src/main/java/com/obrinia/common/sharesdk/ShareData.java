package com.obrinia.common.sharesdk;

/**
 * One share: a web page link with title, text and image. Pages send it as JSON
 * {title, content, img, linkUrl, type}. from names the screen it is shared from.
 */
public class ShareData {

    private String title;
    private String content;
    private String img;
    private String linkUrl;
    private String type;
    private String from;

    public ShareData(String title, String content, String img, String linkUrl, String type, String from) {
        this.title = title;
        this.content = content;
        this.img = img;
        this.linkUrl = linkUrl;
        this.type = type;
        this.from = from;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }
}
