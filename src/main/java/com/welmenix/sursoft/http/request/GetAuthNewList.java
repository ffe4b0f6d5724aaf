/*
 * Builds the paged list request for the authentication review page. Status, creating user,
 * department, channel and paging values are set through chained setters, and the path is fixed.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 查询认证审核页面列表
 */
public final class GetAuthNewList implements IRequestApi {
    /**
     * 审核状态，全部传-1
     */
    private String allStatus;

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
     * 页码
     */
    private int pageNum;

    /**
     * 每页大小
     */
    private int pageSize;


    /**
     * allStatus is a string, so the all-statuses value named on the field is passed as "-1". Left
     * unset, it stays null rather than -1.
     */
    public GetAuthNewList setAllStatus(String allStatus) {
        this.allStatus = allStatus;
        return this;
    }

    public GetAuthNewList setCrtUser(String crtUser) {
        this.crtUser = crtUser;
        return this;
    }

    public GetAuthNewList setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public GetAuthNewList setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * pageNum and pageSize hold 0 when their setters are not called; each setter returns this for
     * chaining.
     */
    public GetAuthNewList setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetAuthNewList setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetAuthNewList() {}

    @Override
    public String getApi() {
        return "api/channel/getNewList";
    }
}
