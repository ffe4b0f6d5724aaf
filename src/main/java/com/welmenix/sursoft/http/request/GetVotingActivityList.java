/*
 * Requests a page of voting activities for one school. The school id goes into the path each time
 * getApi runs. Department, user pid, page number and page size are set by chained setters, each
 * returning this.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class GetVotingActivityList implements IRequestApi {

    private String deptId;
    private String userPid;
    /**
     * Both paging ints default to 0 until their setters run, and neither setter rejects negative
     * or zero values.
     */
    private int pageNum;
    private int pageSize;

    @Override
    public String getApi() {
        // Uses %s, so a school id of "3" yields "api/vote/getVotingActivityList/3".
        return String.format("api/vote/getVotingActivityList/%s", DataCenter.getSchoolId());
    }

    public GetVotingActivityList setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public GetVotingActivityList setUserPid(String userPid) {
        this.userPid = userPid;
        return this;
    }

    public GetVotingActivityList setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetVotingActivityList setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
