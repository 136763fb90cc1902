/*
 * Plain holder of a title and a checked flag; until they are set, title is null and check is
 * false.
 */
package com.gartadex.excel.beans;

public class LeftBean {
    private String title;
    private boolean check;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
