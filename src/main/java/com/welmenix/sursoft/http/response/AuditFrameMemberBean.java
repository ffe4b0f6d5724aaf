/*
 * Audit record for a frame member: record and department ids, name, time added, a numeric state
 * and a nested user summary.
 */
package com.welmenix.sursoft.http.response;

/**
 * A frame member waiting for or past audit.
 */
public class AuditFrameMemberBean {

    private String pid;
    private String name;
    private String departmentPid;
    private String addTime;
    /**
     * An int, so it reads 0 when nothing sets it.
     */
    private int state;
    private UserSimpleDTO userSimpleDTO;

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getDepartmentPid() {
        return departmentPid;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getState() {
        return state;
    }

    public UserSimpleDTO getUserSimpleDTO() {
        return userSimpleDTO;
    }
}
