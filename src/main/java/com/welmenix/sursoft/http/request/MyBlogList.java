/*
 * Requests a page of blog entries for a department and a crtUser. The four values are set through
 * chained setters, and the endpoint path is constant.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class MyBlogList implements IRequestApi {

    private String deptId;
    private String crtUser;
    /**
     * pageNum and pageSize default to 0 when their setters are not called. No bounds are applied
     * here.
     */
    private int pageNum;
    private int pageSize;

    public MyBlogList setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public MyBlogList setCrtUser(String crtUser) {
        this.crtUser = crtUser;
        return this;
    }

    public MyBlogList setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public MyBlogList setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "api/blog/list";
    }
}
