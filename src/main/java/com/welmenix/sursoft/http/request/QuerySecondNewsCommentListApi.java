/*
 * Requests a page of second-level replies on a news item. Page number, page size, news id and
 * relation id are set through chained setters, and the path is fixed.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 查询二级评论
 */
public class QuerySecondNewsCommentListApi implements IRequestApi {


    /**
     * Unset paging values remain 0, since no setter supplies a default.
     */
    private int pageNum;
    private int pageSize;
    private String newsId;
    /**
     * Stays null if setRelationId is skipped.
     */
    private String relationId;

    public QuerySecondNewsCommentListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public QuerySecondNewsCommentListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public QuerySecondNewsCommentListApi setNewsId(String newsId) {
        this.newsId = newsId;
        return this;
    }

    public QuerySecondNewsCommentListApi setRelationId(String relationId) {
        this.relationId = relationId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userDiscussNews/list";
    }
}
