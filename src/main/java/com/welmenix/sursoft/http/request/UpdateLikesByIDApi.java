/*
 * Updates likes on an alumni activity, identified by the pid field, at a fixed path with no other
 * parameters.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 点赞
 */
public class UpdateLikesByIDApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/alumniActivity/updateLikesByID";
    }
    private String pid;

    public UpdateLikesByIDApi setPid(String pid) {
        this.pid = pid;
        return this;
    }
}
