/*
 * Names the fixed profession list endpoint; no parameters are carried.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class ProfessionListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/profession/list";
    }
}
