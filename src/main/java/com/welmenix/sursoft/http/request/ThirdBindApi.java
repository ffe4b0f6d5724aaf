/*
 * Request that binds a third-party account to the user, carrying a department id, a provider id
 * and the user's id at that provider. Each setter returns this so the three can be chained.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 第三方账号绑定
 */
public final class ThirdBindApi implements IRequestApi {

    private String deptId;
    private String providerId;
    private String providerUserId;

    public ThirdBindApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public ThirdBindApi setProviderId(String providerId) {
        this.providerId = providerId;
        return this;
    }

    public ThirdBindApi setProviderUserId(String providerUserId) {
        this.providerUserId = providerUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/thirdParty/user/bind";
    }
}
