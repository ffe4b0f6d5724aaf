/*
 * Builds the paged donation list request. The school id from DataCenter is placed in the path on
 * each getApi call, while department, review status and paging come from chained setters.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :找爱心
 */
public class GetDonationListApi implements IRequestApi {

    /**
     * 部门ID
     */
    private String deptId;
    /**
     * 0未审核 1审核通过 2审核驳回
     */
    private int status;
    /**
     * 当前页
     */
    private int pageNum;
    /**
     * 每页多少条
     */
    private int pageSize;


    @Override
    public String getApi() {
        return String.format("api/Donation/getDonationList/%s",DataCenter.getSchoolId());
    }

    public GetDonationListApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    /**
     * status takes the codes 0, 1 and 2 listed on the field. When never set it is 0, the same
     * value as the unreviewed code.
     */
    public GetDonationListApi setStatus(int status) {
        this.status = status;
        return this;
    }

    public GetDonationListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetDonationListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
