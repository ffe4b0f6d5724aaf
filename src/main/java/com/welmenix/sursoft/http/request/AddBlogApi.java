/*
 * Collects the fields of a new blog post through chained setters, each storing one value and
 * returning this, while getApi names a fixed relative path with no host.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class AddBlogApi implements IRequestApi {

    private String deptId;
    /**
     * Held apart from images, so nothing here keeps imageNum equal to the number of entries inside
     * the images string; the caller has to set both.
     */
    private int imageNum;
    private String images;
    private String content;
    private String address;
    private String organizationId;

    public AddBlogApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public AddBlogApi setImageNum(int imageNum) {
        this.imageNum = imageNum;
        return this;
    }

    public AddBlogApi setImages(String images) {
        this.images = images;
        return this;
    }

    public AddBlogApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddBlogApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public AddBlogApi setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/blog/add";
    }
}
