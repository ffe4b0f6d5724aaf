/*
 * Adds news channels to the user's followed set under a department. ids is a single String, so any
 * group of channels is passed as one value that the caller builds.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 添加我关注频道
 */
public class UpdateMyCareChannelApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/userNewsChannel/add";
    }

    private String deptId;
    private String ids;

    public UpdateMyCareChannelApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public UpdateMyCareChannelApi setIds(String ids) {
        this.ids = ids;
        return this;
    }
}
