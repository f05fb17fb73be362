/*
 * Serializable holder of three strings, id, cap and url; the setters store any value, including a
 * malformed url or null, without checking it.
 */
package com.minolio.school.webservice.pojo;

import java.io.Serializable;

public class OnlineStudyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String cap;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
