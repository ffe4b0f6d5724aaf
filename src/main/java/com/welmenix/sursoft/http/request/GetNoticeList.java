/*
 * Builds the paged notice request for the my-content page. View status and paging come from
 * chained setters, and the school id from DataCenter is formatted into the path.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :我的内容页查询通知公告
 */
public class GetNoticeList implements IRequestApi {

    /**
     * 1为未查看 2为已查看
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
        return String.format("/api/notice/list/%s",DataCenter.getSchoolId());
    }

    /**
     * The only getter among these requests. status is 1 or 2 per its field, or 0 if setStatus was
     * never called.
     */
    public int getStatus() {
        return status;
    }

    public GetNoticeList setStatus(int status) {
        this.status = status;
        return this;
    }

    public GetNoticeList setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetNoticeList setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
