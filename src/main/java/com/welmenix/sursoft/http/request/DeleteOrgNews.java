/*
 * Removes notices named by a single ids string, leaving any joining of several ids to the caller.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class DeleteOrgNews implements IRequestApi {

   private String ids;

    public DeleteOrgNews setIds(String ids) {
        this.ids = ids;
        return this;
    }

    @Override
    public String getApi() {
        return "api/notice/remove";
    }
}
