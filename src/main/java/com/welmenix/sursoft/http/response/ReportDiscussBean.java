/*
 * Describes one reported comment: the comment id and text, the news title, the reason given and
 * who reported it and when. Both a creator string and a CreateUser object are carried.
 */
package com.welmenix.sursoft.http.response;

import com.welmenix.sursoft.model.CreateUser;

/**
 * A reported comment.
 */
public class ReportDiscussBean {

    private String pid;
    /**
     * Id of the reported comment itself, separate from pid, which identifies this report.
     */
    private String discussId;
    private String discuss;
    private String newsTitle;
    private String complaintsReason;
    /**
     * The reporter as a plain string, next to the richer createUser object below.
     */
    private String crtUser;
    private String crtTime;
    private CreateUser createUser;

    public String getPid() {
        return pid;
    }

    public String getDiscussId() {
        return discussId;
    }

    public String getDiscuss() {
        return discuss;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getComplaintsReason() {
        return complaintsReason;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public CreateUser getCreateUser() {
        return createUser;
    }
}
