/*
 * Sends a follow update for one user to a fixed path. followUserPid names the user being followed,
 * deptId goes with it, and both stay null until their setters are called.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 关注事件接口
 */
public class UpdateUserFollow implements IRequestApi {

    @Override
    public String getApi() {
        return "api/follow/updateUserFollow";
    }
    /**
     * 被关注人ID
     */
    private String followUserPid;
    private String deptId;

    public UpdateUserFollow setFollowUserPid(String followUserPid) {
        this.followUserPid = followUserPid;
        return this;
    }

    public UpdateUserFollow setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

}
