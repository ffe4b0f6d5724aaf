/*
 * Builds the paged request for activities the user has joined. Page number and size come from
 * chained setters, and the school id from DataCenter ends the path.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * 获取参与的活动列表
 */
public class GetInvolvedActivityList implements IRequestApi {

    /**
     * 页码
     */
    private int pageNum;

    /**
     * 每页大小
     */
    private int pageSize;



    /**
     * Both paging values stay 0 until set; each setter returns this for chaining.
     */
    public GetInvolvedActivityList setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetInvolvedActivityList setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }




    public GetInvolvedActivityList() {}

    @Override
    public String getApi() {
        return  String.format("api/alumniActivity/getInvolvedActivityList/%s",DataCenter.getSchoolId());
    }
}
