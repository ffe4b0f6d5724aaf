/*
 * Describes the paged user-list request. The department id, page number and page size are set
 * through setters that each return this, so calls chain, and getApi returns a constant path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetUserListApi implements IRequestApi {

    private String deptId;
    /**
     * An int field, so it stays 0 when setPageNum is never called. No setter checks the range.
     */
    private int pageNum;
    private int pageSize;

    public GetUserListApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public GetUserListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetUserListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "console/user/getUserList";
    }
}
