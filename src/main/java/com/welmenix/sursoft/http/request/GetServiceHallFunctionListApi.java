/*
 * Builds the paged request for candidate service-hall functions, filtered by review state, user
 * and department. Every value comes from a chained setter, and the path is fixed.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 查询服务大厅内的备选功能列表
 */
public class GetServiceHallFunctionListApi implements IRequestApi {

    /**
     * 页码
     */
    private int pageNum;

    /**
     * 每页大小
     */
    private int pageSize;

    /**
     * 审核状态
     */
    private int state;

    /**
     * 用户id
     */
    private String userPid;

    /**
     * 部门id
     */
    private String deptId;

    public GetServiceHallFunctionListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetServiceHallFunctionListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }



    public GetServiceHallFunctionListApi setUserPid(String userPid) {
        this.userPid = userPid;
        return this;
    }

    public GetServiceHallFunctionListApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    /**
     * Each setter writes one field and returns this, so their order does not matter.
     */
    public GetServiceHallFunctionListApi setState(int state) {
        this.state = state;
        return this;
    }
    /**
     * The ints stay 0 and the strings null until the setters run.
     */
    public GetServiceHallFunctionListApi() {}

    @Override
    public String getApi() {
        return "api/hallExamineUser/getServiceHallFunctionList";
    }
}
