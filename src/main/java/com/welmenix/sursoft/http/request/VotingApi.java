/*
 * Casts a vote: activityPid names the activity, involvedPid names the chosen participant entry,
 * and the path carries the current school ID.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * 投票
 */
public class VotingApi implements IRequestApi {
    @Override
    public String getApi() {
        // DataCenter is read each time getApi runs rather than stored in the object, so the path
        // uses the school ID current at send time.
        return String.format("api/vote/voting/%s", DataCenter.getSchoolId());
    }

    /**
     * 参与投票的对象表主键
     */
    private String involvedPid;
    private String activityPid;

    public VotingApi setInvolvedPid(String involvedPid) {
        this.involvedPid = involvedPid;
        return this;
    }

    public VotingApi setActivityPid(String activityPid) {
        this.activityPid = activityPid;
        return this;
    }
}
