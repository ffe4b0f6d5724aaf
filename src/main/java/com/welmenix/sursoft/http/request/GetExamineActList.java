/*
 * Builds the paged activity-review list request. Review state and paging come from chained
 * setters, and the school id from DataCenter is formatted into the path.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :获取活动审核列表
 */
public class GetExamineActList implements IRequestApi {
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

    public GetExamineActList setState(int state) {
        this.state = state;
        return this;
    }

    public GetExamineActList setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetExamineActList setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetExamineActList() {}

    @Override
    public String getApi() {
        // The id is read when getApi runs: a school id of 3 gives
        // api/alumniActivity/examineList/3, and a null id gives a segment reading null.
        return  String.format("api/alumniActivity/examineList/%s",DataCenter.getSchoolId());
    }
}
