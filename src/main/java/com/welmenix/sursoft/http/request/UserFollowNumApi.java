/*
 * Asks for the user's follow counts at a fixed path, scoped by the single deptId field, which
 * stays null until it is set.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 获取用户关注数量
 */
public class UserFollowNumApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/follow/userFollowNum";
    }

    private String deptId;

    public UserFollowNumApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }
}
