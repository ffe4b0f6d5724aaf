/*
 * Edits a member entry: setters store the entry pid, department, state, department pid and user
 * pid, each returning this, and getApi names a fixed relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class EditFrameMemberApi implements IRequestApi {

    /**
     * Three separate string ids are held side by side; none is checked against the others or for
     * null.
     */
    private String pid;
    private String deptId;
    private int state;
    private String departmentPid;
    private String userPid;

    public EditFrameMemberApi setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public EditFrameMemberApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public EditFrameMemberApi setState(int state) {
        this.state = state;
        return this;
    }

    public EditFrameMemberApi setDepartmentPid(String departmentPid) {
        this.departmentPid = departmentPid;
        return this;
    }

    public EditFrameMemberApi setUserPid(String userPid) {
        this.userPid = userPid;
        return this;
    }


    @Override
    public String getApi() {
        return "api/member/edit";
    }
}
