/*
 * Wraps the single comment_image string that APIService.addCommentImg returns after an image
 * upload.
 */
package com.pridavo.hfd.model;

public class ImageName {

    private String comment_image;

    public String getComment_image() {
        return comment_image;
    }

    public void setComment_image(String comment_image) {
        this.comment_image = comment_image;
    }
}
