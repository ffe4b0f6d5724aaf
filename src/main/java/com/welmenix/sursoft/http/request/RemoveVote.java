/*
 * Deletes votes, carrying their ids as one string sent to a fixed path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 删除投票请求接口
 */
public class RemoveVote implements IRequestApi {

    /**
     * Assigned as given by setIds, which returns this.
     */
    private String ids;

    public RemoveVote setIds(String ids) {
        this.ids = ids;
        return this;
    }

    @Override
    public String getApi() {
        return "api/vote/remove";
    }

}
