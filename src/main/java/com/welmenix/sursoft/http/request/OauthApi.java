/*
 * Holds the type id for the single sign-on code request. The path is completed with the current
 * school id each time getApi is called.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * 单点登录
 */
public class OauthApi implements IRequestApi {

    private int typeId;

    @Override
    public String getApi() {
        // A school id of "9" produces "api/oauth2/code/9".
        return String.format("api/oauth2/code/%s", DataCenter.getSchoolId());
    }

    public OauthApi setTypeId(int typeId) {
        this.typeId = typeId;
        return this;
    }
}
