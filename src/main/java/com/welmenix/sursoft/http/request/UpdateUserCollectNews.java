/*
 * Sends an article ID and a department ID to the collect-update path. Both fields stay null until
 * they are set, and each setter returns this so the request can be built in one chained
 * expression.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 收藏文章接口
 */
public final class UpdateUserCollectNews implements IRequestApi {
    @Override
    public String getApi() {
        return "api/userCollectNews/updateUserCollectNews";
    }

    /**
     * 组织ID
     */
    private String deptId;
    /**
     * 文章ID
     */
    private String newsId;

    public UpdateUserCollectNews setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public UpdateUserCollectNews setNewsId(String newsId) {
        this.newsId = newsId;
        return this;
    }
}
