/*
 * Builds the user lookup by keyword within a department. Callers set the department id and keyword
 * through chained setters, and getApi returns a fixed path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class GetUserInfoByKeyword implements IRequestApi {

    private String deptId;
    private String keyword;

    public GetUserInfoByKeyword setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public GetUserInfoByKeyword setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    public String getApi() {
        // The path ends in a slash, and nothing in this class appends anything to it.
        return "api/user/getUserInfoByKeyword/";
    }


}
