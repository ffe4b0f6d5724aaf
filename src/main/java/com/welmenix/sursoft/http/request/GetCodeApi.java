/*
 * Asks the server to send a verification code to the phone number set through setPhone; the path
 * is fixed.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * func :获取验证码
 */
public final class GetCodeApi implements IRequestApi {

    private String phone;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/sendCode";
    }
}
