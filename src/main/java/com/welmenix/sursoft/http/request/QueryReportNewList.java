/*
 * Requests a page of reported news for a department. Department id, page number and page size each
 * have a getter and a chained setter, and the endpoint path is constant.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class QueryReportNewList implements IRequestApi {

    private String deptId;
    private int pageNum;
    private int pageSize;

    public String getDeptId() {
        return deptId;
    }

    public QueryReportNewList setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    /**
     * Returns 0 until a page is set; the class puts no lower bound on it.
     */
    public int getPageNum() {
        return pageNum;
    }

    public QueryReportNewList setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    /**
     * Also defaults to 0 when setPageSize is not called.
     */
    public int getPageSize() {
        return pageSize;
    }

    public QueryReportNewList setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "api/complaint/listNews";
    }
}
