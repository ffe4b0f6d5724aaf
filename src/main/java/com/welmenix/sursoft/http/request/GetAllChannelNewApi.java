/*
 * Requests all news channels for a department on the same path as GetAllChannel. deptId, set by
 * the chained setter, is its only parameter.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * func :我的内容页查询全部栏目
 */
public final class GetAllChannelNewApi implements IRequestApi {

    private String deptId;

    /**
     * If this setter is never called, deptId stays null.
     */
    public GetAllChannelNewApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public GetAllChannelNewApi() {

    }

    @Override
    public String getApi() {
        return "api/channel/getAllNewsChannel";
    }
}
