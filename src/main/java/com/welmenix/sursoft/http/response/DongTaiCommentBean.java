/*
 * Serializable, read-only comment record tied to a parent through blogId, with author details in
 * createUser and a reply count in discussNum.
 */
package com.welmenix.sursoft.http.response;

import com.welmenix.sursoft.model.CreateUser;

import java.io.Serializable;

public class DongTaiCommentBean implements Serializable {

    private String blogId;
    private String pid;
    private String content;
    private String crtUser;
    private String crtTime;
    /**
     * discussNum is a primitive int, so it reads 0 when absent, never null.
     */
    private int discussNum;
    private CreateUser createUser;

    public CreateUser getCreateUser() {
        return createUser;
    }

    public String getBlogId() {
        return blogId;
    }

    public String getPid() {
        return pid;
    }

    public String getContent() {
        return content;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public int getDiscussNum() {
        return discussNum;
    }


}
