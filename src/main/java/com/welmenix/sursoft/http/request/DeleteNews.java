/*
 * Deletes one news item by its id, set through a chained setter, at a fixed relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class DeleteNews implements IRequestApi {

    private String id;

    public DeleteNews setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/news/deleteNews";
    }
}
