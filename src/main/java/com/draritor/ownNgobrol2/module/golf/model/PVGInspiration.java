/*
 * Serializable holder for one video category with id, title and image path. The default
 * constructor is used, and every field is filled through its setter.
 */
package com.draritor.ownNgobrol2.module.golf.model;

import java.io.Serializable;

/**
 * A golf-inspiration video category from the video list feed.
 */
public class PVGInspiration implements Serializable {

    /**
     * Stays 0 until setIdCategory is called, so an unset category reads as id 0.
     */
    private int idCategory;
    private String titleCategory;
    private String imgpathCategory;

    public int getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    public String getTitleCategory() {
        return titleCategory;
    }

    public void setTitleCategory(String titleCategory) {
        this.titleCategory = titleCategory;
    }

    public String getImgpathCategory() {
        return imgpathCategory;
    }

    public void setImgpathCategory(String imgpathCategory) {
        this.imgpathCategory = imgpathCategory;
    }
}
