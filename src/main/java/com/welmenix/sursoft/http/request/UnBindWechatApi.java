/*
 * Asks for a third-party account to be unbound at a fixed path, sending the department ID and
 * provider ID given through the chained setters.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 微信解绑
 */
public class UnBindWechatApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/thirdParty/user/unbind";
    }

    private String deptId;
    private String providerId;

    public UnBindWechatApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public UnBindWechatApi setProviderId(String providerId) {
        this.providerId = providerId;
        return this;
    }
}
