/*
 * Asks for one voting activity. The path carries the current school id, while deptId and pid are
 * held as fields set by chained setters.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class GetVotingActivityByID implements IRequestApi {

    private String deptId;
    private String pid;

    @Override
    public String getApi() {
        // Rebuilt on each call, so it follows whatever DataCenter.getSchoolId() returns at that
        // moment. If that is "7", the result is "api/vote/getVotingActivityByID/7"; a null id
        // formats as "null".
        return String.format("api/vote/getVotingActivityByID/%s", DataCenter.getSchoolId());
    }

    public GetVotingActivityByID setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public GetVotingActivityByID setPid(String pid) {
        this.pid = pid;
        return this;
    }
}
