/*
 * Requests the home-page service functions from a path whose last segment is the school id
 * DataCenter returns when getApi is called.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :获取首页的功能列表
 */
public class GetHomeServiceFunctionList implements IRequestApi {

    @Override
    public String getApi() {
        return String.format("api/homePageFunction/HomePageServiceFunctionList/%s",DataCenter.getSchoolId());
    }

}
