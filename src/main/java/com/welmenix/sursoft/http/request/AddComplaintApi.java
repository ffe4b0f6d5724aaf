/*
 * Gathers a complaint (its text, reason, target ids and an integer type) through chained setters
 * and names a fixed relative path for it.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class AddComplaintApi implements IRequestApi {

    private String content;
    private String deptId;
    private String newId;
    private String complaintsReason;
    /**
     * An int with no range check; if setType is skipped it stays 0.
     */
    private int type;
    /**
     * Optional like every other field here: if setDiscussId is never called it stays null.
     */
    private String discussId;

    public AddComplaintApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddComplaintApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public AddComplaintApi setNewId(String newId) {
        this.newId = newId;
        return this;
    }

    public AddComplaintApi setComplaintsReason(String complaintsReason) {
        this.complaintsReason = complaintsReason;
        return this;
    }

    public AddComplaintApi setType(int type) {
        this.type = type;
        return this;
    }

    public AddComplaintApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/complaint/add";
    }
}
