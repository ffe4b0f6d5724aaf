/*
 * Gathers a news item (department, title, images, type, content and channel) via setters that each
 * store one value and return this for chaining; getApi names a fixed relative path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public final class AddNewsApi implements IRequestApi {

    private String deptId;
    private String title;
    /**
     * A single string, so any list of images has to be joined by the caller before it is set.
     */
    private String images;
    private int type;
    private String content;
    private String channelId;

    public AddNewsApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public AddNewsApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public AddNewsApi setImages(String images) {
        this.images = images;
        return this;
    }

    public AddNewsApi setType(int type) {
        this.type = type;
        return this;
    }

    public AddNewsApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddNewsApi setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }


    @Override
    public String getApi() {
        return "api/news/add";
    }
}
