/*
 * Requests every news channel for a department. deptId is the only parameter, and the path is the
 * same one GetAllChannelNewApi uses.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * func :查询全部新闻栏目
 */
public final class GetAllChannel implements IRequestApi {

    private String deptId;

    /**
     * Returns this so construction and the setter can chain in one expression.
     */
    public GetAllChannel setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public GetAllChannel() {

    }

    @Override
    public String getApi() {
        return "api/channel/getAllNewsChannel";
    }
}
