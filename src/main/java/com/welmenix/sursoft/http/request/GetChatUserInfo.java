/*
 * Fetches one user's information. The user pid is built into the path, and an optional department
 * id is set by a chained setter.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 根据pid 获取 User 信息
 *
 */
public final class GetChatUserInfo implements IRequestApi {

    private String pid;
    private String deptId;
    public GetChatUserInfo setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }
    /**
     * pid is fixed here and concatenated by getApi, so a null pid yields a path ending in null.
     */
    public GetChatUserInfo(String pid){
        this.pid = pid;
    }

    @Override
    public String getApi() {
        return "api/user/getUserInfo/"+pid;
    }
}
