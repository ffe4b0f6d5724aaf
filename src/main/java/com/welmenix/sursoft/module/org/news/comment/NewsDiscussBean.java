/*
 * One reply row as returned by the reply list request. Plain fields with getters only; the
 * activity reads pid, newsPid, relationId and userPid when reporting or replying. A non-null
 * discussUserInfo marks a reply addressed to someone, which the adapter prefixes.
 */
package com.welmenix.sursoft.module.org.news.comment;

import com.welmenix.sursoft.model.CreateUser;

public class NewsDiscussBean {
    /**
     * Reply id, sent as the discuss id when reporting.
     */
    private  String pid;
    private  String content;
    /**
     * Author id; matched against crtUser and sent as discussUser when replying to this reply.
     */
    private  String userPid;
    private  String crtTime;
    private String newsPid;
    /**
     * Used as the relationId when replying to this reply.
     */
    private String relationId;
    private String discussUser;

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

    public String getNewsPid() {
        return newsPid;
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

    /**
     * The author's name and avatar, shown in each row.
     */
    private CreateUser createUser;
    private CreateUser discussUserInfo;
}
