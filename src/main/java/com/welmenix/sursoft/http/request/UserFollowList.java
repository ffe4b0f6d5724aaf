/*
 * Fetches the user's follow list for a department from a fixed path; type is sent as an int and
 * stays 0 unless setType is called.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 获取用户关注列表
 */
public class UserFollowList implements IRequestApi {
    @Override
    public String getApi() {
        return "api/follow/userFollowList";
    }
    private int type;
    private String deptId;

    public UserFollowList setType(int type) {
        this.type = type;
        return this;
    }

    public UserFollowList setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }
}
