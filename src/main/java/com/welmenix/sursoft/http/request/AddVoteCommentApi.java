/*
 * Holds a comment on a voting activity: chained setters store department, relation, user, text and
 * the activity pid, and getApi returns a fixed relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class AddVoteCommentApi implements IRequestApi {

    private String deptId;
    private String relationId;
    private String discussUser;
    private String content;
    /**
     * The activity is named by a string pid; nothing here checks that it is set before the request
     * is sent.
     */
    private String activityPid;

    public AddVoteCommentApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public AddVoteCommentApi setRelationId(String relationId) {
        this.relationId = relationId;
        return this;
    }

    public AddVoteCommentApi setDiscussUser(String discussUser) {
        this.discussUser = discussUser;
        return this;
    }

    public AddVoteCommentApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddVoteCommentApi setActivityPid(String activityPid) {
        this.activityPid = activityPid;
        return this;
    }


    @Override
    public String getApi() {
        return "api/votingActivityDiscuss/add";
    }
}
