/*
 * Changes the status of one news comment, named by pid, via two chained setters and a fixed
 * relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class ChangeDiscussStatusApi implements IRequestApi {

    /**
     * An int with no range check; unset it is 0.
     */
    private int status;
    private String pid;

    public ChangeDiscussStatusApi setStatus(int status) {
        this.status = status;
        return this;
    }

    public ChangeDiscussStatusApi setPid(String pid) {
        this.pid = pid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userDiscussNews/edit";
    }
}
