/*
 * Pages through collected news for a department: chained setters store department, page number and
 * page size, and getApi returns a fixed relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class CollectNewsApi implements IRequestApi {

    /**
     * Both ints stay 0 until their setters are called.
     */
    private int pageNum;
    private int pageSize;
    private String deptId;

    public CollectNewsApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public CollectNewsApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public CollectNewsApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }


    @Override
    public String getApi() {
        return "api/userCollectNews/newsList";
    }
}
