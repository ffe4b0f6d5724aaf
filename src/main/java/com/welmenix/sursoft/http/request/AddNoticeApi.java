/*
 * Builds a notice for an organization: setters store title, picture, type, content and
 * organization id, and getApi appends the current school id to the path each time it is called.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class AddNoticeApi implements IRequestApi {
    private String title;
    private String picture;
    private int type;
    private String content;
    private String organizeDeptPid;

    @Override
    public String getApi() {
        // Example: a school id of "3" gives api/notice/add/3; the id is read here, not when the
        // object is built.
        return String.format("api/notice/add/%s", DataCenter.getSchoolId());
    }

    public AddNoticeApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public AddNoticeApi setPicture(String picture) {
        this.picture = picture;
        return this;
    }

    public AddNoticeApi setType(int type) {
        this.type = type;
        return this;
    }

    public AddNoticeApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddNoticeApi setOrganizeDeptPid(String organizeDeptPid) {
        this.organizeDeptPid = organizeDeptPid;
        return this;
    }
}
