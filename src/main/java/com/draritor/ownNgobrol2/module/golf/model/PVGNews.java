package com.draritor.ownNgobrol2.module.golf.model;

import java.io.Serializable;

/**
 * A golf news item: from the news feed (id, title, image path) or a pvg.db row (id, read status).
 */
public class PVGNews implements Serializable {

    private int id;
    private String title;
    private String imgpath;
    private String status;

    public PVGNews() {
    }

    public PVGNews(int id, String status) {
        this.id = id;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
