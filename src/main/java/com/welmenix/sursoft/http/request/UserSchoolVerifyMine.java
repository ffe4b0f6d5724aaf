/*
 * Requests the user's alumni verification details from a fixed path and sends no parameters.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 当前用户校友认证详情接口
 */
public final class UserSchoolVerifyMine implements IRequestApi {

    @Override
    public String getApi() {
        return "api/userSchoolVerify/mine";
    }
}
