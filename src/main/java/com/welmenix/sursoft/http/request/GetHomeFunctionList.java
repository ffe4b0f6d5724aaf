/*
 * Requests the home-page function list with the school id from DataCenter as the final path
 * segment, formatted anew each time getApi runs.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * 首页功能列表
 */
public class GetHomeFunctionList implements IRequestApi {

    @Override
    public String getApi() {
        return String.format("api/homepage/getHomeFunctionList/%s",DataCenter.getSchoolId());
    }



}
