/*
 * Holds one scene's id, number, name, group code and tip, each read and replaced through a getter
 * and setter pair that stores the value as given, with no checks.
 */
package com.welvatia.smarthome;

public class Scenary {
    private int scenaryId;
    private String scenaryName;
    private int scenaryNo;
    private String scenaryGroupCode;
    private String scenaryTip;


    /**
     * Arguments come in the order id, number, name, group code, tip, which is not the order the
     * fields are declared in.
     */
    public Scenary(int scenaryId, int scenaryNo, String scenaryName, String scenaryGroupCode, String scenaryTip) {
        this.scenaryId = scenaryId;
        this.scenaryGroupCode = scenaryGroupCode;
        this.scenaryName = scenaryName;
        this.scenaryNo = scenaryNo;
        this.scenaryTip = scenaryTip;
    }
    /**
     * Name and group code start as empty strings rather than null, while id and number start at 0
     * and the tip stays null.
     */
    public Scenary() {
        this.scenaryName = "";
        this.scenaryGroupCode = "";
    }

    public int getScenaryId() {
        return scenaryId;
    }

    public void setScenaryId(int scenaryId) {
        this.scenaryId = scenaryId;
    }

    public String getScenaryName() {
        return scenaryName;
    }

    public void setScenaryName(String sahneAdi) {
        this.scenaryName = sahneAdi;
    }

    public int getScenaryNo() {
        return scenaryNo;
    }

    public void setScenaryNo(int sahneNo) {
        this.scenaryNo = sahneNo;
    }

    public String getScenaryGroupCode() {
        return scenaryGroupCode;
    }

    public void setScenaryGroupCode(String scenaryGroupCode) {
        this.scenaryGroupCode = scenaryGroupCode;
    }

    public String getScenaryTip() {
        return scenaryTip;
    }

    public void setScenaryTip(String scenaryTip) {
        this.scenaryTip = scenaryTip;
    }
}
