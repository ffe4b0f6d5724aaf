/*
 * Builds the member-list request from a fixed path plus paging, state, department and user
 * filters. Each filter is set through a chained setter that returns this, so one expression can
 * fill every field.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * func :会员列表
 */
public class FrameMemberApi implements IRequestApi {
    /**
     * 页码
     */
    private int pageNum;

    /**
     * 每页大小
     */
    private int pageSize;

    /**
     *状态
     */
    private int state;

    /**
     * 部门id
     */
    private String deptId;

    /**
     * 用户id
     */
    private String userPid;

    /**
     * Each setter returns the same instance, so calls can come in any order. A field that is never
     * set keeps its Java default: 0 for the ints and null for the two strings.
     */
    public FrameMemberApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public FrameMemberApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
    public FrameMemberApi setState(int state) {
        this.state = state;
        return this;
    }

    public FrameMemberApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public FrameMemberApi setUserPid(String userPid) {
        this.userPid = userPid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/member/memberList";
    }
}
