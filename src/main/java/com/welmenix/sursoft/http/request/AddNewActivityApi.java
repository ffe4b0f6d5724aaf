/*
 * Collects every field of a new activity through chained setters and builds a path that ends with
 * the current school id. The path is formatted on each getApi call from DataCenter.getSchoolId(),
 * so a change of school between building and sending the request shows up in the path. Setters
 * only store values; none validates or cross-checks them.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class AddNewActivityApi implements IRequestApi {

    private String QRCoderPicture;
    private String activityCoverPicture;
    private String activityName;
    private int activityType;
    /**
     * Times are kept as plain strings; no format, and no ordering between beginTime, endTime and
     * involvedEndTime, is checked here.
     */
    private String beginTime;
    private String endTime;
    private String involvedEndTime;
    private String details;
    private int openState;
    private String organizeDeptPid;
    private String place;
    /**
     * Primitive ints default to 0, so planNumber, activityType, openState and needMoney read 0 if
     * their setters are skipped.
     */
    private int planNumber;
    /**
     * targetMoney is a string while needMoney is an int, and the two are set independently of each
     * other.
     */
    private String targetMoney;
    private String payeeUserPid;
    private int needMoney;

    @Override
    public String getApi() {
        // Example: with a school id of "7" this yields api/alumniActivity/addNewActivity/7; a null
        // id would be formatted as the text null.
        return String.format("api/alumniActivity/addNewActivity/%s", DataCenter.getSchoolId());
    }

    public AddNewActivityApi setQRCoderPicture(String QRCoderPicture) {
        this.QRCoderPicture = QRCoderPicture;
        return this;
    }

    public AddNewActivityApi setActivityCoverPicture(String activityCoverPicture) {
        this.activityCoverPicture = activityCoverPicture;
        return this;
    }

    public AddNewActivityApi setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public AddNewActivityApi setActivityType(int activityType) {
        this.activityType = activityType;
        return this;
    }

    public AddNewActivityApi setBeginTime(String beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public AddNewActivityApi setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public AddNewActivityApi setInvolvedEndTime(String involvedEndTime) {
        this.involvedEndTime = involvedEndTime;
        return this;
    }

    public AddNewActivityApi setDetails(String details) {
        this.details = details;
        return this;
    }

    public AddNewActivityApi setOpenState(int openState) {
        this.openState = openState;
        return this;
    }

    public AddNewActivityApi setOrganizeDeptPid(String organizeDeptPid) {
        this.organizeDeptPid = organizeDeptPid;
        return this;
    }

    public AddNewActivityApi setPlace(String place) {
        this.place = place;
        return this;
    }

    public AddNewActivityApi setPlanNumber(int planNumber) {
        this.planNumber = planNumber;
        return this;
    }

    public AddNewActivityApi setTargetMoney(String targetMoney) {
        this.targetMoney = targetMoney;
        return this;
    }

    public AddNewActivityApi setPayeeUserPid(String payeeUserPid) {
        this.payeeUserPid = payeeUserPid;
        return this;
    }

    public AddNewActivityApi setNeedMoney(int needMoney) {
        this.needMoney = needMoney;
        return this;
    }
}
