/*
 * Builds the paged request for the user's organisations. Page number and size come from chained
 * setters, and the path ends with the school id DataCenter returns at call time.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :我的组织
 */
public class GetMyOrgApi implements IRequestApi {

    /**
     * 当前页
     */
    private int pageNum;

    /**
     * 每页多少条
     */
    private int pageSize;

    public GetMyOrgApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetMyOrgApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }



    @Override
    public String getApi() {
        // A school id of 5 gives api/personalCenter/xyh/myOrganization/5.
        return String.format("api/personalCenter/xyh/myOrganization/%s",DataCenter.getSchoolId());
    }



}
