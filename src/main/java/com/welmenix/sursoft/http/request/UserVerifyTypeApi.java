/*
 * Lists alumni verification types for the current school; the school ID is put into the path on
 * every call.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * 获取校友分类
 */
public class UserVerifyTypeApi implements IRequestApi {
    @Override
    public String getApi() {
        return String.format("api/userVerifyType/list/%s", DataCenter.getSchoolId());
    }
}
