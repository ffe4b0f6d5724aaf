/*
 * Builds the paged request for the user's like records. Page number and size come from chained
 * setters, and the school id from DataCenter is formatted into the path whenever getApi runs.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :点赞记录
 */
public class GetMyLikes implements IRequestApi {
    /**
     * 页码
     */
    private int pageNum;
    /**
     * 每页大小
     */
    private int pageSize;

    /**
     * Paging values that are never set remain 0.
     */
    public GetMyLikes setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetMyLikes setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return String.format("api/personalCenter/xyh/myLikes/%s",DataCenter.getSchoolId());
    }



}
