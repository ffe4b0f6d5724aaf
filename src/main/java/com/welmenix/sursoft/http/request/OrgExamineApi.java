/*
 * Reviews an organization: it carries an id and an int state set through chained setters. Unlike
 * most school-scoped requests here, the path has no school id.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 组织审核
 */
public final class OrgExamineApi implements IRequestApi {
    // ID
    private String id;

    // 状态
    private int state;

    public OrgExamineApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * State keeps its default of 0 unless this is called. No value is checked.
     */
    public OrgExamineApi setState(int state) {
        this.state = state;
        return this;
    }

    @Override
    public String getApi() {
        return "api/organization/examine";
    }
}
