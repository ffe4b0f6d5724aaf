/*
 * Builds the paged organisation list request with a type filter. Page number, size and type come
 * from chained setters, and the school id from DataCenter closes the path.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :查询我的组织
 */
public class GetOrganizationListApi implements IRequestApi {

    /**
     * 页码
     */
    private int pageNum;

    /**
     * 每页大小
     */
    private int pageSize;
    /**
     * 类型
     */
    private int type;


    public GetOrganizationListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetOrganizationListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * type stays 0 when not set; no codes for it are listed here.
     */
    public GetOrganizationListApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return String.format("api/organization/xyh/organization/%s",DataCenter.getSchoolId());
    }
}
