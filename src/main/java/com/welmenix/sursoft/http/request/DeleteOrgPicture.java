/*
 * Deletes one picture by pictureId; getApi appends the current school id, so for example school
 * "5" gives api/picture/xyh/deletePicture/5.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class DeleteOrgPicture implements IRequestApi {

    private String pictureId;

    @Override
    public String getApi() {
        return String.format("api/picture/xyh/deletePicture/%s", DataCenter.getSchoolId());
    }

    public DeleteOrgPicture setPictureId(String pictureId) {
        this.pictureId = pictureId;
        return this;
    }
}
