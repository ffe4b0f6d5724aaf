/*
 * Requests one news item, with the pid given to the constructor formatted into the path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 查询新闻详情
 */
public class GetNewsDetail implements IRequestApi {

    private String pid;
    /**
     * A pid of abc gives api/news/view/abc, and a null pid formats as null.
     */
    public GetNewsDetail(String pid){
        this.pid = pid;
    }

    @Override
    public String getApi() {
        return String.format("api/news/view/%s",pid);
    }
}
