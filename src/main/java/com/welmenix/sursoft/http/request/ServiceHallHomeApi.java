/*
 * Points at the service hall home page data for the current school; the request sends no
 * parameters, only the path.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * 服务大厅首页
 */
public final class ServiceHallHomeApi implements IRequestApi {

    @Override
    public String getApi() {
        return String.format("api/ServiceHallModel/getServiceHallModelPageData/%s", DataCenter.getSchoolId());
    }
}
