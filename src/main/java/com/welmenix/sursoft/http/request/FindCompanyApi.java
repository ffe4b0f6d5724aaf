/*
 * Describes the company lookup request: getApi gives the fixed path, and fullName, set through the
 * chained setter, carries the name to match.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 查找认证企业的接口
 */
public final class FindCompanyApi implements IRequestApi {

    /**
     * 企业名称
     */
    private String fullName;

    public FindCompanyApi setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    @Override
    public String getApi() {
        return "api/company/find";
    }
}
