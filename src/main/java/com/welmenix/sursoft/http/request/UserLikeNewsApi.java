package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 点赞列表接口
 */
public final class UserLikeNewsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/userLikeNews/newsList";
    }

    private String deptId;
    /**
     * Paging values default to 0 when unset, so callers pick the first page number and size.
     */
    private int pageNum;
    private int pageSize;

    public UserLikeNewsApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public UserLikeNewsApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public UserLikeNewsApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
