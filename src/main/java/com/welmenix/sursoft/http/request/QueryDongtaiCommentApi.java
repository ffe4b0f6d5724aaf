/*
 * Requests a page of top-level comments on a Dongtai post. Department id, page number, page size
 * and blog id are set through setters that return this, and the path is fixed.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 查询动态评论
 */
public class QueryDongtaiCommentApi implements IRequestApi {

    private String deptId;
    private int pageNum;
    private int pageSize;
    /**
     * Identifies the blog whose comments are requested; it stays null if setBlogId is skipped.
     */
    private String blogId;

    public QueryDongtaiCommentApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    /**
     * pageNum and pageSize are ints, so unset values go as 0. No range check happens here.
     */
    public QueryDongtaiCommentApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public QueryDongtaiCommentApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public QueryDongtaiCommentApi setBlogId(String blogId) {
        this.blogId = blogId;
        return this;
    }


    @Override
    public String getApi() {
        return "api/discuss/discusslist";
    }
}
