/*
 * Describes one reported news article: the article id and title, the complaint reason and who
 * reported it and when. It is Serializable, but its CreateUser field also has to be serializable
 * for that to succeed.
 */
package com.welmenix.sursoft.http.response;

import com.welmenix.sursoft.model.CreateUser;
import java.io.Serializable;

/**
 * A reported news article.
 */
public class ReportNewsBean implements Serializable {

    private String pid;
    /**
     * Id of the reported article; pid above identifies this report.
     */
    private String newId;
    private String newsTitle;
    private String complaintsReason;
    private String crtUser;
    private String crtTime;
    /**
     * Reporter details as an object, alongside the crtUser string.
     */
    private CreateUser createUser;

    public String getPid() {
        return pid;
    }

    public String getNewId() {
        return newId;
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
