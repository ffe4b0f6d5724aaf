/*
 * Read-only set of eleven nullable Integer flags; the fields are package-private, so other classes
 * in this package can also read and write them directly.
 */
package com.welmenix.sursoft.http.response;

public class ExamineUserBean {

    /**
     * Each flag is an Integer, not a boolean, so a missing value is null; unboxing a null, as in
     * comparing it with == against an int, throws NullPointerException, and == between two
     * Integers compares references, so check for null and compare by value.
     */
    Integer ifChannel;
    Integer ifNews;
    Integer ifActivity;
    Integer ifOrganization;
    Integer ifInformation;
    Integer ifAddActivity;
    Integer ifForbiddenSensitiveWord;
    Integer ifSensitiveWord;
    Integer ifDepartmentPermit;
    Integer ifDonationRecord;
    Integer ifDonation;

    public Integer getIfDonation() {
        return ifDonation;
    }

    public Integer getIfDonationRecord() {
        return ifDonationRecord;
    }

    public Integer getIfDepartmentPermit() {
        return ifDepartmentPermit;
    }

    public Integer getIfSensitiveWord() {
        return ifSensitiveWord;
    }

    public Integer getIfForbiddenSensitiveWord() {
        return ifForbiddenSensitiveWord;
    }

    public Integer getIfAddActivity() {
        return ifAddActivity;
    }

    public Integer getIfChannel() {
        return ifChannel;
    }

    public Integer getIfNews() {
        return ifNews;
    }

    public Integer getIfActivity() {
        return ifActivity;
    }

    public Integer getIfOrganization() {
        return ifOrganization;
    }

    public Integer getIfInformation() {
        return ifInformation;
    }
}
