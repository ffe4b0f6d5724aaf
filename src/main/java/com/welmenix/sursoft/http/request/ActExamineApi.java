/*
 * Builds the parameters for examining an activity: callers chain setPid and setState, then getApi
 * gives a fixed relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public final class ActExamineApi implements IRequestApi {

    private String pid;
    /**
     * Primitive, so it reads 0 until setState is called and is never null.
     */
    private int state;

    public ActExamineApi setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public ActExamineApi setState(int state) {
        this.state = state;
        return this;
    }

    @Override
    public String getApi() {
        return "api/alumniActivity/examine";
    }
}
