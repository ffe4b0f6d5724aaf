/*
 * Holds a comment on a news item: setters for the department, news id, relation id, commenting
 * user and text each return this, and getApi gives a fixed relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class AddNewsCommentApi implements IRequestApi {

    private String content;
    private String deptId;
    /**
     * Set separately from deptId; this class checks neither for null nor for consistency between
     * them.
     */
    private String newsId;
    private String relationId;
    private String discussUser;

    public AddNewsCommentApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public AddNewsCommentApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddNewsCommentApi setNewsId(String newsId) {
        this.newsId = newsId;
        return this;
    }

    public AddNewsCommentApi setRelationId(String relationId) {
        this.relationId = relationId;
        return this;
    }

    public AddNewsCommentApi setDiscussUser(String discussUser) {
        this.discussUser = discussUser;
        return this;
    }


    @Override
    public String getApi() {
        return "api/userDiscussNews/add";
    }
}
