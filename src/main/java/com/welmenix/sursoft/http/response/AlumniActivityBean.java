/*
 * Data holder for one alumni activity with read-only getters. It covers the activity's name, cover
 * image, time and place, and the initiating user and the organizing department with their avatars
 * and ids. It also holds a status string, a view count and participation data.
 */
package com.welmenix.sursoft.http.response;

/**
 * One alumni activity. status "2" means ended, "3" sign-up closed.
 */
public class AlumniActivityBean {

    /**
     * These two fields are public while the rest are private; all of them can be read through
     * their getters.
     */
    public String activityName;
    public String activityCoverPicture;
    private String beginTime;
    private String initiatorUser;
    private String initiatorUserAvatar;
    private String initiatorUserPid;
    private String organizeDept;
    private String organizeDeptAvator;
    private String organizeDeptPid;
    private String pid;
    private String place;
    private String status;
    /**
     * The view count is a string while involvedNumber is an int, so views must be parsed before
     * any arithmetic.
     */
    private String views;
    private int involvedNumber;
    /**
     * Left false, and involvedNumber left 0, when nothing sets them.
     */
    private boolean involved;

    public String getActivityName() {
        return activityName;
    }

    public String getActivityCoverPicture() {
        return activityCoverPicture;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getInitiatorUser() {
        return initiatorUser;
    }

    public String getInitiatorUserAvatar() {
        return initiatorUserAvatar;
    }

    public String getInitiatorUserPid() {
        return initiatorUserPid;
    }

    public String getOrganizeDept() {
        return organizeDept;
    }

    public String getOrganizeDeptAvator() {
        return organizeDeptAvator;
    }

    public String getOrganizeDeptPid() {
        return organizeDeptPid;
    }

    public String getPid() {
        return pid;
    }

    public String getPlace() {
        return place;
    }

    public String getStatus() {
        return status;
    }

    public String getViews() {
        return views;
    }

    public int getInvolvedNumber() {
        return involvedNumber;
    }

    public boolean isInvolved() {
        return involved;
    }
}
