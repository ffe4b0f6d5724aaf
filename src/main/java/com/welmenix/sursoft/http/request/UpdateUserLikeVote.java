/*
 * Sends a single activityPid to the like-update path under api/like; unlike the news like request,
 * it carries no department ID.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 点赞接口
 */
public final class UpdateUserLikeVote implements IRequestApi {

    @Override
    public String getApi() {
        return "api/like/updateUserLikeNews";
    }
    private String activityPid;

    public UpdateUserLikeVote setActivityPid(String activityPid) {
        this.activityPid = activityPid;
        return this;
    }


}
