/*
 * Requests the users permitted to review activities in the department set by setDeptId; the path
 * is fixed.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * func :查询活动审核人员
 */
public class GetExamineUserApi implements IRequestApi {

    private String deptId;

    public GetExamineUserApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }


    @Override
    public String getApi() {
        return "api/activityExamineUser/userPermit";
    }
}
