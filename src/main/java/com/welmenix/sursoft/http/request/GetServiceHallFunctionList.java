/*
 * Requests the user's application list in the service hall, on a path ending with the school id
 * DataCenter returns at call time.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :我的应用列表
 */
public class GetServiceHallFunctionList implements IRequestApi {


    @Override
    public String getApi() {
        return String.format("api/ServiceHallModel/getServiceHallFunctionList/%s", DataCenter.getSchoolId());
    }
}
