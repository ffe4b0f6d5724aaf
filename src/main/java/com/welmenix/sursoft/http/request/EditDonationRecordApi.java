/*
 * Edits a donation record named by pid within a department, setting an integer mark, through
 * chained setters and a fixed relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class EditDonationRecordApi implements IRequestApi {

    private String pid;
    private String deptId;
    /**
     * Unset, mark stays 0; no range is enforced here.
     */
    private int mark;

    public EditDonationRecordApi setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public EditDonationRecordApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public EditDonationRecordApi setMark(int mark) {
        this.mark = mark;
        return this;
    }

    @Override
    public String getApi() {
        return "api/Donation/editDonationRecord";
    }
}
