/*
 * Serializable holder of one person's record: nineteen string fields and two float coordinates,
 * each with a getter and setter that store and return the value unchanged. No field is required,
 * validated or derived from another, so a partly filled instance is normal. Unset strings read as
 * null, while lat and lng read 0.0.
 */
package com.minolio.school.webservice.pojo;

import java.io.Serializable;

public class StudentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Several identifiers sit side by side as separate strings (uid, stuId, schId, cardId,
     * idCard); nothing here keeps them consistent, so a caller must use whichever one its lookup
     * matches.
     */
    private String uid;
    private String stuId;
    private String schId;
    private String cardId;
    private String stuName;
    private String formerName;
    private String sex;
    private String classId;
    private String idCard;
    private String habitat;
    private String address;
    private String phone;
    private String avatar;
    /**
     * locType and gpsTime are stored apart from lat and lng, and setting the coordinates does not
     * update them, so keeping type, time and position in step is the caller's job.
     */
    private String locType;
    private String gpsTime;
    /**
     * Floats keep about seven significant digits, so a value like 22.5431234 keeps only roughly
     * its first six decimals.
     */
    private float lat;
    private float lng;
    /**
     * stationTime and station form a pair separate from the gps fields; the two pairs are set
     * independently, so either one can be newer than the other.
     */
    private String stationTime;
    private String station;
    /**
     * gradeId is stored alongside classId, and nothing here derives one from the other.
     */
    private String gradeId;
    private String pushTag;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getSchId() {
        return schId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getFormerName() {
        return formerName;
    }

    public void setFormerName(String formerName) {
        this.formerName = formerName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLocType() {
        return locType;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public String getStationTime() {
        return stationTime;
    }

    public void setStationTime(String stationTime) {
        this.stationTime = stationTime;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getPushTag() {
        return pushTag;
    }

    public void setPushTag(String pushTag) {
        this.pushTag = pushTag;
    }
}
