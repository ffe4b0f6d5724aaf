/*
 * Deletes one organization photo by id, stored through a chained setter, at a fixed relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class DeleteOrgPhotos implements IRequestApi {

    private String id;

    public DeleteOrgPhotos setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/organizationPhoto/xyh/organizationPhotoDelete";
    }
}
