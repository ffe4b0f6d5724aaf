/*
 * Sends a review result for a notice: the notice id and an int status, both set through setters
 * that return this, to a fixed path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class NoticeExamineApi implements IRequestApi {

    private String id;
    /**
     * Left at 0 if setStatus is never called.
     */
    private int status;

    public NoticeExamineApi setId(String id) {
        this.id = id;
        return this;
    }

    public NoticeExamineApi setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String getApi() {
        return "api/notice/examine";
    }
}
