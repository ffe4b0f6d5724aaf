/*
 * Requests the user's own company authentication records from a fixed path and sends no fields of
 * its own.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 在未认证栏目中查询自己的企业认证列表
 */
public class GetMyAuthCompanyApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/company/mine";
    }
}
