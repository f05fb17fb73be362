/*
 * Serializable holder of six strings, sid, state, software, version, update and download, set and
 * read through plain accessors with no parsing.
 */
package com.minolio.school.webservice.pojo;

import java.io.Serializable;

public class VerifyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sid;
    private String state;
    private String software;
    /**
     * version is text, not a number, so comparing two versions as strings puts "1.10" before
     * "1.9"; any ordering needs parsing by the caller.
     */
    private String version;
    /**
     * update and download are stored without checks, and nothing here ties them to state.
     */
    private String update;
    private String download;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSoftware() {
        return software;
    }

    public void setSoftware(String software) {
        this.software = software;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
