/*
 * Pages through blog entries of one organization: setters store page number, page size,
 * organization and department, and getApi gives a fixed relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class BlogListByOrganization implements IRequestApi {

    /**
     * Both page ints are 0 until set, and no lower bound or size limit is applied here.
     */
    private int pageNum;
    private int pageSize;
    private String organizationId;
    private String deptId;

    public BlogListByOrganization setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public BlogListByOrganization setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public BlogListByOrganization setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
        return this;
    }

    public BlogListByOrganization setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/blog/blogListByOrganization";
    }
}
