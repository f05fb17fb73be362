/*
 * Serializable holder of six strings, an id, title, content and three time fields, with getters
 * and setters that store and return values unchanged.
 */
package com.minolio.school.webservice.pojo;

import java.io.Serializable;

public class HomeWorkBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    /**
     * The accessors keep the lower-case letter after get and set, as in getfTime; under JavaBeans
     * naming that maps to property fTime, while getFTime would map to FTime, so renaming them
     * changes the property name that bean tools see.
     */
    private String fTime;
    private String sTime;
    private String eTime;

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

    public String getfTime() {
        return fTime;
    }

    public void setfTime(String fTime) {
        this.fTime = fTime;
    }

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }
}
