/*
 * Names the fixed endpoint path for fetching user info; it carries no parameters.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class GetUserInfo implements IRequestApi {
    @Override
    public String getApi() {
        return "api/user/getUserInfo";
    }
}
