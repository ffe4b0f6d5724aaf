/*
 * Names the fixed logout endpoint; it carries no parameters.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public final class LogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/logout";
    }
}
