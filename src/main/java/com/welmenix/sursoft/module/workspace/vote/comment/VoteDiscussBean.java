/*
 * Holds one reply as returned by the list query: its ids, text, author id and time, the id it is
 * attached to, and the author and optional target user as CreateUser objects. It has getters only.
 */
package com.welmenix.sursoft.module.workspace.vote.comment;

import com.welmenix.sursoft.model.CreateUser;

public class VoteDiscussBean {
    private String pid;
    private String content;
    private String crtUser;
    private String crtTime;
    private String activityPid;
    private String relationId;//关联id,二级评论是其一级评论的pid，评论主题的是评论的pid
    private String discussUser;//被回复人 账号pid

    private CreateUser createUser;
    /**
     * Null when the reply answers the top comment directly; the adapter then shows plain content.
     */
    private CreateUser discussUserInfo;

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

    public String getActivityPid() {
        return activityPid;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getDiscussUser() {
        return discussUser;
    }

    public CreateUser getCreateUser() {
        return createUser;
    }

    public CreateUser getDiscussUserInfo() {
        return discussUserInfo;
    }
}
