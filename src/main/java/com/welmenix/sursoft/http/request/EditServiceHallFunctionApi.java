/*
 * Changes the state of one service-hall entry, named by pid within a department, through chained
 * setters.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class EditServiceHallFunctionApi implements IRequestApi {

    private String pid;
    /**
     * Stays 0 if setState is never called.
     */
    private int state;
    private String deptId;

    @Override
    public String getApi() {
        // With no arguments String.format returns the text as written, so this path never changes.
        return String.format("api/hallExamineUser/editServiceHallFunction");
    }

    public EditServiceHallFunctionApi setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public EditServiceHallFunctionApi setState(int state) {
        this.state = state;
        return this;
    }

    public EditServiceHallFunctionApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }
}
