/*
 * Plain holder of five strings (id, img, name, time and content), each with a getter and a setter;
 * every field is null until its setter runs.
 */
package com.gartadex.excel.beans;

public class VideoBottomBean {
    private String id;
    private String img;
    private String name;
    private String time;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
