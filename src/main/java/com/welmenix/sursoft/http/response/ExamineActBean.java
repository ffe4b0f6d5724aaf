/*
 * Serializable, read-only record of an activity under review: organizer, initiator, place, times,
 * cover picture and an int state, all exposed through getters only.
 */
package com.welmenix.sursoft.http.response;

import java.io.Serializable;

public class ExamineActBean implements Serializable {

    private String organizeDept;
    private String place;
    private String organizeDeptPid;
    private String details;
    /**
     * beginTime, endTime and involvedEndTime are raw Strings; no format or ordering between them
     * is checked here.
     */
    private String endTime;
    private String initiatorUser;
    private String pid;
    private String involvedEndTime;
    private String beginTime;
    private String activityName;
    private String activityCoverPicture;
    /**
     * The two avatar fields are spelled differently, organizeDeptAvator and initiatorUserAvatar,
     * and each getter follows its own field's spelling.
     */
    private String organizeDeptAvator;
    /**
     * state is an int defaulting to 0; the meaning of each value is not defined in this class.
     */
    private int state;
    private String initiatorUserAvatar;

    public int getState() {
        return state;
    }

    public String getInitiatorUserAvatar() {
        return initiatorUserAvatar;
    }

    public String getOrganizeDeptPid() {
        return organizeDeptPid;
    }

    public String getInitiatorUser() {
        return initiatorUser;
    }

    public String getDetails() {
        return details;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getInvolvedEndTime() {
        return involvedEndTime;
    }

    public String getPid() {
        return pid;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getOrganizeDeptAvator() {
        return organizeDeptAvator;
    }

    public String getActivityCoverPicture() {
        return activityCoverPicture;
    }

    public String getOrganizeDept() {
        return organizeDept;
    }

    public String getPlace() {
        return place;
    }

    public String getBeginTime() {
        return beginTime;
    }
}
