/*
 * Builds the paged activity list request with filters for state, organising department, activity
 * type, activity status and whether the user joined. Each filter is set through a chained setter
 * that returns this. getApi formats the school id from DataCenter into the path on every call, so
 * the path and the parameters are filled at different moments.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :获取活动列表
 */
public class GetMotionListApi implements IRequestApi {

    /**
     * 状态
     */
    private int state;

    /**
     * 组織id
     */
    private String organizeDeptPid;

    /**
     * 页码
     */
    private int pageNum;

    /**
     * 每页数量
     */
    private int pageSize;

    /**
     * 活动类型：1 历届校友返校日活动
        2 返校分会活动
        3 散落在各地校友会活动
        4 班级送温暖活动
        5 校内活动
     *
     */
    private int activityType;

    /**
     * 活动状态: 0 报名中  1 活动中  2 已结束
     */
    private int activityStatus;

    /**
     * 是否参与我的活动
     */
    private int join;

    public GetMotionListApi setState(int state) {
        this.state = state;
        return this;
    }

    public GetMotionListApi setOrganizeDeptPid(String organizeDeptPid) {
        this.organizeDeptPid = organizeDeptPid;
        return this;
    }

    public GetMotionListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetMotionListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * activityType takes the codes 1 to 5 listed on the field; left unset, it stays 0, which is
     * none of them.
     */
    public GetMotionListApi setActivityType(int activityType) {
        this.activityType = activityType;
        return this;
    }

    /**
     * An unset activityStatus is 0, the same value its field comment gives for registration open.
     */
    public GetMotionListApi setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
        return this;
    }

    public GetMotionListApi setJoin(int join) {
        this.join = join;
        return this;
    }

    public GetMotionListApi() {}

    @Override
    public String getApi() {
        return  String.format("api/alumniActivity/getAlumniActivityList/%s",DataCenter.getSchoolId());
    }
}
