/*
 * Serializable holder of five strings, id, title, content, time and image, with getters and
 * setters that pass values through unchanged.
 */
package com.minolio.school.webservice.pojo;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private String time;
    /**
     * image is a plain string like the rest; nothing here loads, checks or resolves it, so a
     * reference is only as valid as what the caller stored.
     */
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
