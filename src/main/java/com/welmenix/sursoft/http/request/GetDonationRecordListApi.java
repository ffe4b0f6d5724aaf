/*
 * Builds the paged donation-record request for a department, filtered by the mark code. Every
 * value comes from a chained setter, and the path is fixed.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * func :捐赠记录
 */
public class GetDonationRecordListApi implements IRequestApi {

    /**
     * 部门ID
     */
    private String deptId;
    /**
     * 0为全部 1为开始的也没有结束 2为已完成
     */
    private int mark;
    /**
     * 当前页
     */
    private int pageNum;
    /**
     * 每页多少条
     */
    private int pageSize;

    public GetDonationRecordListApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    /**
     * mark takes the codes 0, 1 and 2 from its field. An unset mark is 0, which is the code for
     * all records.
     */
    public GetDonationRecordListApi setMark(int mark) {
        this.mark = mark;
        return this;
    }

    public GetDonationRecordListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetDonationRecordListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }


    @Override
    public String getApi() {
        return "api/Donation/getDonationRecordList";
    }
}
