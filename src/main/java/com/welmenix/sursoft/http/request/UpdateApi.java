/*
 * Profile update request with avatar, nickname, gender and birth date; each setter returns this so
 * calls can be chained.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 修改用户资料. Only the fields set are sent; the others stay null.
 */
public final class UpdateApi implements IRequestApi {

    private String avator;
    private String nickname;
    /**
     * Integer rather than int, so an unset gender stays null instead of becoming 0.
     */
    private Integer gender;
    private String birthdate;

    public UpdateApi setAvator(String avator) {
        this.avator = avator;
        return this;
    }

    public UpdateApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public UpdateApi setGender(Integer gender) {
        this.gender = gender;
        return this;
    }

    public UpdateApi setBirthdate(String birthdate) {
        this.birthdate = birthdate;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/update";
    }
}
