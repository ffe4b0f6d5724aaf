/*
 * Carries a single provider id for a third-party binding check and names a fixed relative path for
 * it.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public final class CheckBindWechat implements IRequestApi {

    private String providerId;

    public CheckBindWechat setProviderId(String providerId) {
        this.providerId = providerId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/thirdParty/check";
    }
}
