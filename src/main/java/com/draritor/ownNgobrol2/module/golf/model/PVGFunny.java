/*
 * Serializable holder for one funny item. The empty constructor plus setters suit feed items,
 * while the two-argument constructor suits stored rows.
 */
package com.draritor.ownNgobrol2.module.golf.model;

import java.io.Serializable;

/**
 * A "lucu-lucuan" (funny) item: from the funny feed (id, title, body) or a pvg.db row (id, read
 * status).
 */
public class PVGFunny implements Serializable {

    private int id;
    private String title;
    private String body;
    /**
     * The read status is kept as text and no value is checked here.
     */
    private String status;

    public PVGFunny() {
    }

    /**
     * Objects built here have only id and status, so title and body stay null until their setters
     * are called.
     */
    public PVGFunny(int id, String status) {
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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
