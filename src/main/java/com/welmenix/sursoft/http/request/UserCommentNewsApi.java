/*
 * Requests one page of the articles the user has commented on, within a department, from a fixed
 * path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 获取用户评论过的文章列表
 */
public class UserCommentNewsApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/userDiscussNews/news/list";
    }
    /**
     * pageNum and pageSize are ints and stay 0 unless set, so every paged request needs both
     * setters called.
     */
    private int pageNum;
    private int pageSize;
    private String deptId;

    public UserCommentNewsApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public UserCommentNewsApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public UserCommentNewsApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }
}
