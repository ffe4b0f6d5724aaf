/*
 * Deletes an activity named by its pid: setPid stores it and returns this, and getApi gives a
 * fixed relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class DeleteActivity implements IRequestApi {

    private String pid;

    public DeleteActivity setPid(String pid) {
        this.pid = pid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/alumniActivity/deleteActivity";
    }
}
