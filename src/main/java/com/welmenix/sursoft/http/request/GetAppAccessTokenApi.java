/*
 * Requests an app access token from a fixed path; the class has no fields, so the path is all it
 * supplies.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * func:获取app访问令牌
 */
public final class GetAppAccessTokenApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/appAccessToken/appAccessToken";
    }
}
