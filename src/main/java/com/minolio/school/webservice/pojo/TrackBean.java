/*
 * Serializable holder of one point: id, time and station strings plus lng and lat floats, all with
 * plain getters and setters.
 */
package com.minolio.school.webservice.pojo;

import java.io.Serializable;

public class TrackBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String time;
    private String station;
    /**
     * Floats default to 0.0 until set, so an unset point reads as 0,0 rather than as missing; they
     * keep about seven significant digits.
     */
    private float lng;
    private float lat;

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

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }
}
