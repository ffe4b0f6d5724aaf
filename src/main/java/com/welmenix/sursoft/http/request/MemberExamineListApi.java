package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * The school id in the path and the page asked for.
 */
public class MemberExamineListApi implements IRequestApi {
    /**
     * 页码
     */
    private int pageNum;

    public MemberExamineListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    @Override
    public String getApi() {
        return String.format("api/organizationTop/examineList/%s", DataCenter.getSchoolId());
    }
}
