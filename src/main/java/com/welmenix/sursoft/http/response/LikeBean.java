/*
 * Describes one activity the user liked, together with its comment, view and like counts and its
 * state. It also records whether the user took part. Only the like count and the like flag have
 * setters, so a like toggle can update this object in place without refetching.
 */
package com.welmenix.sursoft.http.response;

/**
 * An activity the user liked, with its counts.
 */
public class LikeBean {

    private String pid;
    private String activityName;
    private String activityCoverPicture;
    private String beginTime;
    private String endTime;
    private String place;
    private String initiatorUser;
    private String organizeDept;
    private String organizeDeptPid;
    /**
     * The discuss, views and likes counts are Strings. To change a count, parse it, adjust it and
     * pass it back through setLikes as a String.
     */
    private String discuss;
    private String views;
    private String state;
    private String likes;
    /**
     * Whether the current user took part in the activity; read-only.
     */
    private boolean involved;
    private boolean like;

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

    public String getDiscuss() {
        return discuss;
    }

    public String getViews() {
        return views;
    }

    public String getState() {
        return state;
    }

    public String getLikes() {
        return likes;
    }

    /**
     * Replaces the like count text; nothing here keeps it in step with the like flag.
     */
    public void setLikes(String likes) {
        this.likes = likes;
    }

    public boolean isInvolved() {
        return involved;
    }

    public boolean isLike() {
        return like;
    }

    /**
     * Changes only the flag. Callers that toggle a like must update the count through setLikes as
     * well.
     */
    public void setLike(boolean like) {
        this.like = like;
    }
}
