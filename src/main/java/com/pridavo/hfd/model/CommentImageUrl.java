/*
 * Mutable holder for up to four review images of one product, kept as fixed numbered slots. Each
 * slot pairs a local file path with the name returned after upload. Every field starts null, which
 * marks an empty slot, and no setter checks its argument.
 */
package com.pridavo.hfd.model;

/**
 * One per reviewed product: comment_imageN is the uploaded file name, pathN the local file.
 */
public class CommentImageUrl {
    /**
     * Slot N is the pair comment_imageN and pathN. When an image in one slot is replaced or
     * removed, update both fields so they still describe the same picture.
     */
    private String comment_image1;
    private String comment_image2;
    private String comment_image3;
    private String comment_image4;
    /**
     * Holds the local path for slot 1 and stays null until setPath1 is called. Nothing here checks
     * that the file exists.
     */
    private String path1;
    private String path2;
    private String path3;
    private String path4;

    public String getComment_image1() {
        return comment_image1;
    }

    public void setComment_image1(String comment_image1) {
        this.comment_image1 = comment_image1;
    }

    public String getComment_image2() {
        return comment_image2;
    }

    public void setComment_image2(String comment_image2) {
        this.comment_image2 = comment_image2;
    }

    public String getComment_image3() {
        return comment_image3;
    }

    public void setComment_image3(String comment_image3) {
        this.comment_image3 = comment_image3;
    }

    public String getComment_image4() {
        return comment_image4;
    }

    public void setComment_image4(String comment_image4) {
        this.comment_image4 = comment_image4;
    }

    public String getPath1() {
        return path1;
    }

    public void setPath1(String path1) {
        this.path1 = path1;
    }

    public String getPath2() {
        return path2;
    }

    public void setPath2(String path2) {
        this.path2 = path2;
    }

    public String getPath3() {
        return path3;
    }

    public void setPath3(String path3) {
        this.path3 = path3;
    }

    public String getPath4() {
        return path4;
    }

    public void setPath4(String path4) {
        this.path4 = path4;
    }
}
