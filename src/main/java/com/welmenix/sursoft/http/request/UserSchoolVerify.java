/*
 * Requests alumni school information from a fixed path and sends no parameters.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 查询校友信息
 */
public final class UserSchoolVerify implements IRequestApi {

    @Override
    public String getApi() {
        return "api/userSchoolVerify/mine/schoolInfo";
    }
}
