/*
 * Requests the photo albums of one alumni organisation, chosen by organizationId from the chained
 * setter, on a path ending with the school id read from DataCenter.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :获取相册列表
 */
public class GetOrgPhotos implements IRequestApi {

    /**
     * 校友会表 的id
     */
    private String organizationId;



    public GetOrgPhotos setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
        return this;
    }



    @Override
    public String getApi() {
        return String.format("api/organizationPhoto/xyh/organizationPhotoList/%s",DataCenter.getSchoolId());
    }
}
