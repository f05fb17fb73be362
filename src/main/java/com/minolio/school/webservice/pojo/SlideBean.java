/*
 * Serializable holder of four strings, id, title, path and link, read and written through plain
 * getters and setters.
 */
package com.minolio.school.webservice.pojo;

import java.io.Serializable;

public class SlideBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    /**
     * path and link are separate fields with no rule linking them; neither is checked, so either
     * may be null or empty.
     */
    private String path;
    private String link;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
