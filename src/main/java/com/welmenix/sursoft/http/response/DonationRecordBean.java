/*
 * Describes one donation record: the donor's name, the project, the amount, the creation time and
 * an int mark. Only getters are offered, so the mark cannot be changed locally.
 */
package com.welmenix.sursoft.http.response;

/**
 * One donation waiting for or past audit.
 */
public class DonationRecordBean {

    private String pid;
    private String name;
    private String projectName;
    /**
     * The amount stays a String, so any sums or comparisons need parsing first.
     */
    private String money;
    private String createTime;
    private int mark;

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getMark() {
        return mark;
    }
}
