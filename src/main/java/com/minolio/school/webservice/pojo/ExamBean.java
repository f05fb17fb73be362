/*
 * Serializable holder of three strings, id, time and subject, with plain getters and setters.
 * Nothing is validated or converted, so time keeps whatever text the caller stored.
 */
package com.minolio.school.webservice.pojo;

import java.io.Serializable;

public class ExamBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String time;
    private String subject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
