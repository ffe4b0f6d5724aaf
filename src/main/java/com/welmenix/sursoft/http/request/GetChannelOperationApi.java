/*
 * Requests the child channels of one parent channel, named by channelPid, within the department
 * given by deptId. Both are set through chained setters, and the path is fixed.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * func ： 運營服務子欄目列表
 */
public class GetChannelOperationApi implements IRequestApi  {

    private String channelPid;
    private String deptId;

    /**
     * Until their setters run, channelPid and deptId remain null.
     */
    public GetChannelOperationApi setChannelPid(String channelPid) {
        this.channelPid = channelPid;
        return this;
    }

    public GetChannelOperationApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }



    public GetChannelOperationApi() {

    }

    @Override
    public String getApi() {
        return "api/channel/getChannelOperation";
    }
}
