/*
 * Holds a comment on a blog entry: chained setters fill the department, blog, relation and user
 * ids and the text, and getApi returns a fixed relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class AddDongtaiCommentApi implements IRequestApi {

    private String deptId;
    /**
     * Set independently of blogId; nothing here checks that the two agree or are present.
     */
    private String relationId;
    private String discussUser;
    private String content;
    private String blogId;

    public AddDongtaiCommentApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public AddDongtaiCommentApi setRelationId(String relationId) {
        this.relationId = relationId;
        return this;
    }

    public AddDongtaiCommentApi setDiscussUser(String discussUser) {
        this.discussUser = discussUser;
        return this;
    }

    public AddDongtaiCommentApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddDongtaiCommentApi setBlogId(String blogId) {
        this.blogId = blogId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/discuss/add";
    }
}
