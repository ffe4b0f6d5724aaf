/*
 * Sends an article ID and a department ID to the news like-update path. Both start null, and the
 * setters return this so the request can be built in one chained expression.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public final class UpdateUserLikeNews implements IRequestApi {

    @Override
    public String getApi() {
        return "api/userLikeNews/updateUserLikeNews";
    }

    /**
     * 组织ID
     */
    private String deptId;
    /**
     * 文章ID
     */
    private String newsId;

    public UpdateUserLikeNews setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public UpdateUserLikeNews setNewsId(String newsId) {
        this.newsId = newsId;
        return this;
    }
}
