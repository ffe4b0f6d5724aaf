/*
 * Carries the login credentials: department id, login name and password. These are set by setters
 * that return this, for one chained expression, and sent to a fixed path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public final class LoginApi implements IRequestApi {
    private String deptId;
    private String loginName;
    /**
     * Stored exactly as passed; this class applies no transformation to it.
     */
    private String password;

    public LoginApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public LoginApi setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }


    @Override
    public String getApi() {
        return "api/user/login";
    }
}
