/*
 * Requests details of one company, selected by the id set through the chained setter; the path is
 * fixed.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 查询认证企业的接口
 */
public class GetCompanyInfo implements IRequestApi {


    private String id;

    public GetCompanyInfo setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/company/info";
    }
}
