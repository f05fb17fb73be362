/*
 * Serializable holder of id, score and subject, all strings. Because score is kept as text, any
 * arithmetic or ordering needs parsing first: compared as strings, "9" sorts after "10".
 */
package com.minolio.school.webservice.pojo;

import java.io.Serializable;

public class ScoreBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String score;
    private String subject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
