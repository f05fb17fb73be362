/*
 * Serializable holder of one record with eleven string fields: an id, content and time, plus a
 * from side and a to side that each carry a group, id, role and name. The getters and setters only
 * store and return values. Nothing ties the from fields to the to fields or checks them, so any of
 * them may be null.
 */
package com.minolio.school.webservice.pojo;

import java.io.Serializable;

public class MessageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String fromGroup;
    private String fromId;
    private String toGroup;
    private String toId;
    private String content;
    private String time;
    /**
     * Each side is described by four separate strings, so keeping a sender's or receiver's group,
     * id, role and name consistent with one another is left to whoever fills the record.
     */
    private String fromRole;
    private String fromName;
    private String toRole;
    private String toName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromGroup() {
        return fromGroup;
    }

    public void setFromGroup(String fromGroup) {
        this.fromGroup = fromGroup;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToGroup() {
        return toGroup;
    }

    public void setToGroup(String toGroup) {
        this.toGroup = toGroup;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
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

    public String getFromRole() {
        return fromRole;
    }

    public void setFromRole(String fromRole) {
        this.fromRole = fromRole;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToRole() {
        return toRole;
    }

    public void setToRole(String toRole) {
        this.toRole = toRole;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}
