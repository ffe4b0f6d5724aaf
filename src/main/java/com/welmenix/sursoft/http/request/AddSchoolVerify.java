/*
 * Collects the details of a school verification entry (name, number, school, class, major, start
 * time, company and two integer ids) through setters that each return this, and names a fixed
 * relative path for the request.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public final class AddSchoolVerify implements IRequestApi {

    private String company;
    private String className;
    private String startTime;
    /**
     * The two int ids default to 0 when their setters are skipped, so an unset id cannot be told
     * apart from an explicit 0.
     */
    private int schoolVerifyTypeId;
    private String name;
    private String number;
    private int schoolInfoId;
    /**
     * schoolName is stored beside schoolInfoId with no check that the two describe the same
     * school.
     */
    private String schoolName;
    private String major;

    public AddSchoolVerify setCompany(String company) {
        this.company = company;
        return this;
    }

    public AddSchoolVerify setClassName(String className) {
        this.className = className;
        return this;
    }

    public AddSchoolVerify setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public AddSchoolVerify setSchoolVerifyTypeId(int schoolVerifyTypeId) {
        this.schoolVerifyTypeId = schoolVerifyTypeId;
        return this;
    }

    public AddSchoolVerify setName(String name) {
        this.name = name;
        return this;
    }

    public AddSchoolVerify setNumber(String number) {
        this.number = number;
        return this;
    }

    public AddSchoolVerify setSchoolInfoId(int schoolInfoId) {
        this.schoolInfoId = schoolInfoId;
        return this;
    }

    public AddSchoolVerify setSchoolName(String schoolName) {
        this.schoolName = schoolName;
        return this;
    }

    public AddSchoolVerify setMajor(String major) {
        this.major = major;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userSchoolVerify/add";
    }
}
