/*
 * Builds the paged notice list for one organisation. organizeDeptPid and paging come from chained
 * setters, and getApi appends the school id DataCenter returns when it is called.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :我的组织 点击某一个 可以看到通知公告
 */
public class GetOrgNewsListApi implements IRequestApi {

    /**
     * 组织id
     */
    private String organizeDeptPid;

    /**
     * 当前页
     */
    private int pageNum;

    /**
     * 每页多少条
     */
    private int pageSize;

    /**
     * Left unset, organizeDeptPid is null and the paging values are 0.
     */
    public GetOrgNewsListApi setOrganizeDeptPid(String organizeDeptPid) {
        this.organizeDeptPid = organizeDeptPid;
        return this;
    }

    public GetOrgNewsListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetOrgNewsListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }



    @Override
    public String getApi() {
        return  String.format("api/notice/getOrganizationInformationList/%s" ,DataCenter.getSchoolId());
    }
}
