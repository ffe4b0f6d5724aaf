/*
 * Requests a page of second-level replies on a voting activity. Department, paging, activity pid
 * and relation id are each assigned by a setter returning this, and the endpoint path is constant.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class QuerySecondVoteCommentListApi implements IRequestApi {

    private String deptId;
    private int pageNum;
    private int pageSize;
    /**
     * activityPid and relationId are both null until their setters run.
     */
    private String activityPid;
    private String relationId;

    public QuerySecondVoteCommentListApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    /**
     * pageNum and pageSize default to 0 and take any int without checking.
     */
    public QuerySecondVoteCommentListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public QuerySecondVoteCommentListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public QuerySecondVoteCommentListApi setActivityPid(String activityPid) {
        this.activityPid = activityPid;
        return this;
    }

    public QuerySecondVoteCommentListApi setRelationId(String relationId) {
        this.relationId = relationId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/votingActivityDiscuss/list";
    }
}
