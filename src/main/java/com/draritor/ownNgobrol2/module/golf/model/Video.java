/*
 * Holds one video. Id and read status can be set through the constructor or setters. Title,
 * description, image path and URL have getters only, and neither constructor sets them.
 */
package com.draritor.ownNgobrol2.module.golf.model;

/**
 * A golf-inspiration video: its pvg.db row (id, read status) and what the video list shows of it.
 */
public class Video {

    private int idVideo;
    private String titleVideo;
    private String description;
    private String imgpathVideo;
    private String urlVideo;
    /**
     * The read status is kept as text; setStatus replaces it without any check.
     */
    private String status;

    public Video() {
    }

    /**
     * Fits a stored row of id and status. Title, description, image path and URL stay null on
     * objects made this way.
     */
    public Video(int idVideo, String status) {
        this.idVideo = idVideo;
        this.status = status;
    }

    public int getIdVideo() {
        return idVideo;
    }

    public void setIdVideo(int idVideo) {
        this.idVideo = idVideo;
    }

    public String getTitleVideo() {
        return titleVideo;
    }

    public String getDescription() {
        return description;
    }

    public String getImgpathVideo() {
        return imgpathVideo;
    }

    public String getUrlVideo() {
        return urlVideo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
