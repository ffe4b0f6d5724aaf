/*
 * Requests the channels the user follows in the department set by setDeptId; deptId stays null if
 * that setter is skipped.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * func :查询我关注的栏目
 */
public final class GetMyCareChannel implements IRequestApi {

    private String deptId;

    public GetMyCareChannel setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public GetMyCareChannel() {

    }

    @Override
    public String getApi() {
        return "api/channel/getMyCareChannel";
    }
}
