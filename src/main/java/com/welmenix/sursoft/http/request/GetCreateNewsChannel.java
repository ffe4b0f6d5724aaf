/*
 * Requests the channels the user may publish news to within the department set by setDeptId. The
 * path is fixed, and deptId is the only parameter.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 查询用户可以发布栏目
 */
public final class GetCreateNewsChannel implements IRequestApi {


    private String deptId;

    public GetCreateNewsChannel setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }
    public GetCreateNewsChannel() {

    }

    @Override
    public String getApi() {
        return "api/channel/getCreateNewsChannel";
    }
}
