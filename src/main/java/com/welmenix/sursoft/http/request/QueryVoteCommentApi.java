/*
 * Requests a page of first-level comments on a voting activity. Department id, page number, page
 * size and the activity id are set through chained setters before sending to the fixed path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 查询投票评论
 */
public class QueryVoteCommentApi implements IRequestApi {

    private String deptId;
    private int pageNum;
    private int pageSize;
    /**
     * Stays null unless setVotingActivityId is called.
     */
    private String votingActivityId;

    public QueryVoteCommentApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    /**
     * Both paging ints default to 0, and the setters accept any value.
     */
    public QueryVoteCommentApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public QueryVoteCommentApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public QueryVoteCommentApi setVotingActivityId(String votingActivityId) {
        this.votingActivityId = votingActivityId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/votingActivityDiscuss/discussList";
    }
}
