/*
 * Requests one Dongtai post's detail. The pid, given at construction, is built into the path,
 * while deptId is set through a chained setter.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class QueryDongtaiDetail implements IRequestApi {
    private String pid;
    private String deptId;

    /**
     * pid is required up front because getApi formats it into the path.
     */
    public QueryDongtaiDetail(String pid) {
        this.pid = pid;
    }

    public QueryDongtaiDetail setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    @Override
    public String getApi() {
        // A pid of "abc" gives "api/blog/view/abc"; a null pid formats as "null".
        return String.format("api/blog/view/%s", pid);
    }
}
