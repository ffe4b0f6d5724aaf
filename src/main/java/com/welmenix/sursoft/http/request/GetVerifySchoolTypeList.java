/*
 * Holds a name and a school info id for the verify-type list request. Unlike most request classes
 * here, it exposes getters as well as chained setters, and the path is fixed.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class GetVerifySchoolTypeList implements IRequestApi {

    public String getName() {
        return name;
    }

    /**
     * Returns 0 until setSchoolInfoId is called, because int fields default to zero.
     */
    public int getSchoolInfoId() {
        return schoolInfoId;
    }

    public GetVerifySchoolTypeList setName(String name) {
        this.name = name;
        return this;
    }

    public GetVerifySchoolTypeList setSchoolInfoId(int schoolInfoId) {
        this.schoolInfoId = schoolInfoId;
        return this;
    }

    /**
     * Declared after the accessors that use them. Field order in the class has no effect on those
     * methods.
     */
    private String name;
    private int schoolInfoId;

    @Override
    public String getApi() {
        return "api/schoolVerifyType/list";
    }
}
