/*
 * Deletes one blog entry named by pid; setPid returns this for chaining and getApi gives a fixed
 * path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class DeleteOrgDongtai implements IRequestApi {

    private String pid;

    public DeleteOrgDongtai setPid(String pid) {
        this.pid = pid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/blog/deleteBlog";
    }
}
