/*
 * Serializable, read-only comment record linked to a parent through newsId, with the author in
 * createUser and userPid and a reply count in discussNum.
 */
package com.welmenix.sursoft.http.response;

import com.welmenix.sursoft.model.CreateUser;

import java.io.Serializable;

public class NewsCommentBean implements Serializable {

    private String newsId;
    private String pid;
    private String userPid;
    private String content;
    private CreateUser createUser;
    private String crtTime;
    /**
     * discussNum is an int, so it reads 0 rather than null when absent.
     */
    private int discussNum;


    public String getNewsId() {
        return newsId;
    }

    public CreateUser getCreateUser() {
        return createUser;
    }

    public String getPid() {
        return pid;
    }

    public String getContent() {
        return content;
    }

    public String getUserPid() {
        return userPid;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public int getDiscussNum() {
        return discussNum;
    }


}
