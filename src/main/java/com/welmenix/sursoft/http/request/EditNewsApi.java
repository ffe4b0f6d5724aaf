/*
 * Sets the status of a news item named by pid through two chained setters.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class EditNewsApi implements IRequestApi {

    private String pid;
    private int status;

    @Override
    public String getApi() {
        // String.format with no arguments and no specifiers returns the text unchanged, so the
        // path is fixed.
        return String.format("api/news/edit");
    }

    public EditNewsApi setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public EditNewsApi setStatus(int status) {
        this.status = status;
        return this;
    }
}
