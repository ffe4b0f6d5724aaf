/*
 * Requests the pictures linked to one record. pid names the record and model names its kind, both
 * set through chained setters, and the path ends with the school id from DataCenter.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :获取图片列表
 */
public class GetPictureByOrgApi implements IRequestApi {

    /**
     * 外键  需要获取信息的id
     */
    private String pid;

    /**
     * post/org/demond/service等信息标识
     */
    private String model;



    public GetPictureByOrgApi setPid(String pid) {
        this.pid = pid;
        return this;
    }

    /**
     * model is a plain string holding one of the post, org, demond or service tags listed on the
     * field.
     */
    public GetPictureByOrgApi setModel(String model) {
        this.model = model;
        return this;
    }

    @Override
    public String getApi() {
        return String.format("api/picture/list/%s",DataCenter.getSchoolId());
    }
}
