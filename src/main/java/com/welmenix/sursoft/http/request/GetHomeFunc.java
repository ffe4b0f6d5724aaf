/*
 * Requests the home-page function list on the same path GetHomeFunctionList builds, ending in the
 * school id read from DataCenter at call time.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func : 首页 服务功能列表
 */
public final class GetHomeFunc implements IRequestApi {
    @Override
    public String getApi() {
        return String.format("api/homepage/getHomeFunctionList/%s",DataCenter.getSchoolId());
    }
}
