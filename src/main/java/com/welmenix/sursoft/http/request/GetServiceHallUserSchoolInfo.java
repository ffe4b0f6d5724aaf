/*
 * Requests the user's personal information inside the school's service hall from a fixed path,
 * sending no fields of its own.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 *  获取机构内服务大厅个人信息
 */
public class  GetServiceHallUserSchoolInfo implements IRequestApi {

    @Override
    public String getApi() {
        return "api/ServiceHallModel/getServiceHallUserSchoolInfo";
    }
}
