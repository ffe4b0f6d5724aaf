/*
 * Requests every service-hall model type for the school. Both getApi forms format the school id
 * from DataCenter into the same path.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :校内服务 服務大廳所有類型
 */
public class GetServiceHallModelList implements IRequestApi {

    @Override
    public String getApi() {
        return String.format("api/ServiceHallModel/getServiceHallModelList/%s",DataCenter.getSchoolId());
    }

    public String getApi(int schoolId) {
        return String.format("api/ServiceHallModel/getServiceHallModelList/%s",DataCenter.getSchoolId());
    }
}
