/*
 * Serializable holder of three strings, id, type and time, with plain getters and setters; time
 * stays a string, so no date format is checked or parsed here.
 */
package com.minolio.school.webservice.pojo;

import java.io.Serializable;

public class ClockBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
