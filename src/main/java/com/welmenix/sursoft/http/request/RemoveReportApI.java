/*
 * Deletes reports, carrying their ids in one string field sent to a fixed path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 删除举报请求接口
 */
public class RemoveReportApI implements IRequestApi {

    /**
     * A single String; this class neither splits nor joins ids.
     */
    private String ids;

    public RemoveReportApI setIds(String ids) {
        this.ids = ids;
        return this;
    }

    @Override
    public String getApi() {
        return "api/complaint/remove";
    }
}
