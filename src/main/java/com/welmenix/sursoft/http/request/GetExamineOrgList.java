/*
 * Builds the paged organisation-review list request with the same state and paging fields as
 * GetExamineActList, but on the organization path.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :获取组织架构审核列表
 */
public class GetExamineOrgList implements IRequestApi {
    /**
     * 审核状态
     */
    private int state;

    /**
     * 页码
     */
    private int pageNum;

    /**
     * 每页大小
     */
    private int pageSize;

    public GetExamineOrgList setState(int state) {
        this.state = state;
        return this;
    }

    public GetExamineOrgList setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetExamineOrgList setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetExamineOrgList() {}

    @Override
    public String getApi() {
        // Formatted on each call, so a school id of 3 gives api/organization/xyh/examineList/3.
        return  String.format("api/organization/xyh/examineList/%s",DataCenter.getSchoolId());
    }
}
