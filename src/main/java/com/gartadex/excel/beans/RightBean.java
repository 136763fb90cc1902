/*
 * Plain holder of an int img, a title and a tag; until their setters run, img is 0 and both
 * strings are null.
 */
package com.gartadex.excel.beans;

public class RightBean {
    private int img;
    private String title;
    private String tag;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
