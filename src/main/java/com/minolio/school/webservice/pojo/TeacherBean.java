/*
 * Serializable holder of one person's record as eighteen string fields, each with a getter and
 * setter that store and return the value unchanged. Nothing is required, checked or computed, so
 * unset fields read as null and a partly filled instance is valid.
 */
package com.minolio.school.webservice.pojo;

import java.io.Serializable;

public class TeacherBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * uid, schId, teaId and idCard are independent identifier strings; nothing keeps them
     * consistent, so a lookup must use the one its source is keyed by.
     */
    private String uid;
    private String schId;
    private String teaId;
    private String teaName;
    private String sex;
    private String idCard;
    private String habitat;
    private String address;
    private String phone;
    private String dept;
    private String job;
    private String education;
    /**
     * subject and teaSub are separate strings with no rule between them, and className is a single
     * string, so a record can hold several classes or subjects only by encoding them in that text.
     */
    private String subject;
    /**
     * schTag and pushTag are stored as given; nothing here forms them from schId or uid.
     */
    private String schTag;
    private String pushTag;
    private String teaSub;
    /**
     * className is a data field, not the Java class name: getClassName returns this string and
     * does not clash with Object.getClass, which is a different method.
     */
    private String className;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSchId() {
        return schId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public String getTeaId() {
        return teaId;
    }

    public void setTeaId(String teaId) {
        this.teaId = teaId;
    }

    public String getTeaName() {
        return teaName;
    }

    public void setTeaName(String teaName) {
        this.teaName = teaName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getHabitat() {
        return habitat;
    }

    public void setHabitat(String habitat) {
        this.habitat = habitat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSchTag() {
        return schTag;
    }

    public void setSchTag(String schTag) {
        this.schTag = schTag;
    }

    public String getPushTag() {
        return pushTag;
    }

    public void setPushTag(String pushTag) {
        this.pushTag = pushTag;
    }

    public String getTeaSub() {
        return teaSub;
    }

    public void setTeaSub(String teaSub) {
        this.teaSub = teaSub;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
