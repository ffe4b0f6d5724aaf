/*
 * Builds the paged news list request filtered by creating user, department, channel and status,
 * each set through a chained setter; the path is fixed.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 获取全部的新闻列表
 */
public final class GetNewsList implements IRequestApi {
    /**
     * 创建用户
     */
    private String crtUser;

    /**
     * 部门id
     */
    private String deptId;

    /**
     * 栏目id
     */
    private String channelId;

    /**
     * 新闻状态
     */
    private int status;

    /**
     * 页码
     */
    private int pageNum;

    /**
     * 每页大小
     */
    private int pageSize;


    /**
     * Any filter that is not set keeps its default: null for the strings and 0 for status and
     * paging.
     */
    public GetNewsList setCrtUser(String crtUser) {
        this.crtUser = crtUser;
        return this;
    }

    public GetNewsList setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public GetNewsList setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public GetNewsList setStatus(int status) {
        this.status = status;
        return this;
    }

    public GetNewsList setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    /**
     * When this setter is skipped, pageSize holds 0.
     */
    public GetNewsList setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetNewsList() {}

    @Override
    public String getApi() {
        return "api/news/list";
    }
}
