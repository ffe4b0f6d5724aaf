/*
 * Request to change the user's phone number, carrying the new number and its verification code;
 * the setters chain.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 更换手机号：新号码和发到这个号码的验证码（GetCodeApi）
 */
public final class UpdatePhoneApi implements IRequestApi {

    private String phone;
    private String code;

    public UpdatePhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public UpdatePhoneApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/updatePhone";
    }
}
