/*
 * Sends a like update for one blog post, identified by blogId, to a fixed path with no other
 * parameters.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 校友点赞博客
 */
public class UpdateLikeBlog implements IRequestApi {

    @Override
    public String getApi() {
        return "api/blogByLike/updateLikeBlog";
    }
    private String blogId;

    public UpdateLikeBlog setBlogId(String blogId) {
        this.blogId = blogId;
        return this;
    }
}
