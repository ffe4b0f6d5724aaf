/*
 * Requests the list of schools from a fixed path and sends no parameters of its own.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 获取入驻的院校集合。
 */
public class GetAllSchool implements IRequestApi {

    @Override
    public String getApi() {
        return "api/appInfoSchool/list";
    }
}
