/*
 * Holds eight int counters, each read and written through its own getter and setter with no checks
 * or derived values. A fresh instance has every count at zero, because Java initializes int fields
 * to zero.
 */
package com.minolio.school.webservice.pojo;

public class HintMsgBean {
    /**
     * The counters are independent: nothing here sums them or keeps them in step, so any total or
     * cross-check falls to the code that fills and reads the bean.
     */
    private int ecCount;
    private int hdCount;
    private int xxCount;
    private int fdCount;
    private int zlCount;
    private int bjCount;
    private int ggCount;
    private int fjCount;

    public int getGgCount() {
        return ggCount;
    }

    public void setGgCount(int ggCount) {
        this.ggCount = ggCount;
    }

    public int getFjCount() {
        return fjCount;
    }

    public void setFjCount(int fjCount) {
        this.fjCount = fjCount;
    }

    public int getHdCount() {
        return hdCount;
    }

    public void setHdCount(int hdCount) {
        this.hdCount = hdCount;
    }

    public int getFdCount() {
        return fdCount;
    }

    public void setFdCount(int fdCount) {
        this.fdCount = fdCount;
    }

    public int getZlCount() {
        return zlCount;
    }

    public void setZlCount(int zlCount) {
        this.zlCount = zlCount;
    }

    public int getXxCount() {
        return xxCount;
    }

    public void setXxCount(int xxCount) {
        this.xxCount = xxCount;
    }

    public int getEcCount() {
        return ecCount;
    }

    public void setEcCount(int ecCount) {
        this.ecCount = ecCount;
    }

    public int getBjCount() {
        return bjCount;
    }

    public void setBjCount(int bjCount) {
        this.bjCount = bjCount;
    }
}
