/*
 * Submits a new user name as the single field newUserName to a fixed path; the object only holds
 * that value until the request is sent.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 更新用户名接口
 */
public final class UpdateUserName implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/updateUserName";
    }

    private String newUserName;

    public UpdateUserName setNewUserName(String newUserName) {
        this.newUserName = newUserName;
        return this;
    }
}
