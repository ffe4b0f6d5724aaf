/*
 * Submits a user's verification details (real name, card number, city, type and profession) to a
 * path that includes the current school ID. Unlike most requests here it also has getters, so
 * callers can read back the values they set before sending.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * 上传认证信息
 */
public class UploadVerifyApi implements IRequestApi {
    @Override
    public String getApi() {
        // The school ID is read on each call; a null value would be formatted as "null" in the
        // path.
        return String.format("api/verify/add/user/%s", DataCenter.getSchoolId());
    }

    private String realname;
    private String cardNo;
    private String city;
    /**
     * typeId and professionId are ints, so any that are never set are sent as 0 rather than left
     * out.
     */
    private int typeId;
    private int professionId;

    public String getRealname() {
        return realname;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCity() {
        return city;
    }

    public int getTypeId() {
        return typeId;
    }

    public UploadVerifyApi setTypeId(int typeId) {
        this.typeId = typeId;
        return this;
    }

    public int getProfessionId() {
        return professionId;
    }
    public UploadVerifyApi setRealname(String realname) {
        this.realname = realname;
        return this;
    }

    public UploadVerifyApi setCardNo(String cardNo) {
        this.cardNo = cardNo;
        return this;
    }

    public UploadVerifyApi setCity(String city) {
        this.city = city;
        return this;
    }

    public UploadVerifyApi setProfessionId(int professionId) {
        this.professionId = professionId;
        return this;
    }
}
