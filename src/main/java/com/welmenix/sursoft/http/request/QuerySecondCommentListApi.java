/*
 * Requests a page of second-level replies on a blog. Department, paging, blog id and relation id
 * are set through setters that each return this, so any subset can be chained before sending to
 * the fixed path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 查询二级评论
 */
public class QuerySecondCommentListApi implements IRequestApi {

    private String deptId;
    private int pageNum;
    private int pageSize;
    private String blogId;
    /**
     * Set through setRelationId alongside blogId. Both stay null if their setters are not called.
     */
    private String relationId;

    public QuerySecondCommentListApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    /**
     * pageNum and pageSize start at 0 and accept any int, including negatives.
     */
    public QuerySecondCommentListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public QuerySecondCommentListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public QuerySecondCommentListApi setBlogId(String blogId) {
        this.blogId = blogId;
        return this;
    }

    public QuerySecondCommentListApi setRelationId(String relationId) {
        this.relationId = relationId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/discuss/list";
    }
}
