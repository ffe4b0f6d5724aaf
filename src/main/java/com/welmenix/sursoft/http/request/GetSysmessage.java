/*
 * Requests the system messages shown in the personal center, with the school id from DataCenter
 * formatted into the last path segment on each call.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :个人中心 系统消息
 */
public class GetSysmessage implements IRequestApi {

    @Override
    public String getApi() {
        return String.format("api/personalCenter/xyh/msg/%s",DataCenter.getSchoolId());
    }



}
