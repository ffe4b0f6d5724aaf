/*
 * Request to check for an app update, carrying the current version code and a system number; each
 * setter returns this so the two can be chained.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * func:检查版本更新。system 0 is Android.
 */
public final class CheckUpdateApi implements IRequestApi {

    private String versionCode;
    private int system;

    public CheckUpdateApi setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public CheckUpdateApi setSystem(int system) {
        this.system = system;
        return this;
    }

    @Override
    public String getApi() {
        return "api/appVersion/checkUpdate";
    }
}
