/*
 * Holds one reply in a comment thread: text, author id, time, the blog and parent comment it
 * belongs to, plus the author's and the replied-to user's profiles.
 */
package com.welmenix.sursoft.module.org.dongtai.comment;

import com.welmenix.sursoft.model.CreateUser;

public class DiscussBean {
    private String pid;
    private String content;
    private String crtUser;
    private String crtTime;
    private String blogId;
    private String relationId;
    private CreateUser createUser;
    /**
     * Id of the user this reply answers; the activity sends it as discussUser when someone replies
     * to this reply.
     */
    private String discussUser;

    public String getDiscussUser() {
        return discussUser;
    }

    /**
     * The adapter shows plain text when this is null, and otherwise prefixes the content with this
     * user's nickname.
     */
    private CreateUser discussUserInfo;
    public String getRelationId() {
        return relationId;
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

    public String getBlogId() {
        return blogId;
    }

    public CreateUser getCreateUser() {
        return createUser;
    }

    public CreateUser getDiscussUserInfo() {
        return discussUserInfo;
    }
}
