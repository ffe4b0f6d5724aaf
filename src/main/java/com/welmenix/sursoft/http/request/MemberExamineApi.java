/*
 * Submits an approval decision for a member: an id and an int state, set by chained setters, sent
 * to a fixed path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class MemberExamineApi implements IRequestApi {

    private String id;
    private int state;

    @Override
    public String getApi() {
        // The format string has no specifiers and no arguments, so String.format returns it
        // unchanged.
        return String.format("api/organizationTop/examine");
    }

    public MemberExamineApi setId(String id) {
        this.id = id;
        return this;
    }

    public MemberExamineApi setState(int state) {
        this.state = state;
        return this;
    }
}
