/*
 * Requests a page of first-level comments on a news item. Page number, page size and news id are
 * chained setters, and the path is constant.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 查询新闻评论
 */
public class QueryNewsCommentApi implements IRequestApi {

    /**
     * Both paging fields default to 0 when not set, and nothing here enforces a minimum.
     */
    private int pageNum;
    private int pageSize;
    private String newsId;

    public QueryNewsCommentApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public QueryNewsCommentApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * A null id stays null; the setter does no check.
     */
    public QueryNewsCommentApi setNewsId(String newsId) {
        this.newsId = newsId;
        return this;
    }


    @Override
    public String getApi() {
        return "api/userDiscussNews/discusslist";
    }
}
