/*
 * Request for a list scoped by department: setDeptId stores the one parameter and returns this,
 * and getApi gives a fixed relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class ActivityOperationApi implements IRequestApi {

    private String deptId;

    public ActivityOperationApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/activityOperation/list";
    }
}
