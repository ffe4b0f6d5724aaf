/*
 * Describes one activity the user commented on. It carries the activity's name, cover, place,
 * organiser and times, plus the user's own comment and when it was updated. All values are Strings
 * with getters only, so any date parsing or formatting is left to the caller.
 */
package com.welmenix.sursoft.http.response;

/**
 * An activity the user commented on, with the comment and its time.
 */
public class CommentBean {

    private String pid;
    private String activityName;
    private String activityCoverPicture;
    /**
     * The begin and end times stay as raw strings; this class never parses them.
     */
    private String beginTime;
    private String endTime;
    private String place;
    private String initiatorUser;
    private String organizeDept;
    private String organizeDeptPid;
    /**
     * The user's comment text, as opposed to the activity's own fields above.
     */
    private String userMsg;
    /**
     * The time of the comment itself, not of the activity.
     */
    private String updateTime;

    public String getPid() {
        return pid;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityCoverPicture() {
        return activityCoverPicture;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPlace() {
        return place;
    }

    public String getInitiatorUser() {
        return initiatorUser;
    }

    public String getOrganizeDept() {
        return organizeDept;
    }

    public String getOrganizeDeptPid() {
        return organizeDeptPid;
    }

    public String getUserMsg() {
        return userMsg;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
