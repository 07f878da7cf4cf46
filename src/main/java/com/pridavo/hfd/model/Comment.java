/*
 * Read-only product review: the author's names, a post time, a rank and text. Up to four images
 * sit in separate numbered fields rather than a list, so each slot is checked on its own.
 */
package com.pridavo.hfd.model;

/**
 * comment_image1..4 are image URLs and may be empty.
 */
public class Comment {
    private String alias;
    private String user_name;
    /**
     * Kept as a raw long. The class applies no unit or conversion.
     */
    private long add_time;
    /**
     * The rank arrives as a string. Convert it before using it as a number, for example to draw
     * stars.
     */
    private String comment_rank;
    private String content;
    private String comment_image1;
    private String comment_image2;
    private String comment_image3;
    private String comment_image4;

    public String getAlias() {
        return alias;
    }

    public String getUser_name() {
        return user_name;
    }

    public long getAdd_time() {
        return add_time;
    }

    public String getComment_rank() {
        return comment_rank;
    }

    public String getContent() {
        return content;
    }

    public String getComment_image1() {
        return comment_image1;
    }

    public String getComment_image2() {
        return comment_image2;
    }

    public String getComment_image3() {
        return comment_image3;
    }

    public String getComment_image4() {
        return comment_image4;
    }
}
