/*
 * Asks for a page of sensitive words filtered by state for the current school. State, page number,
 * page size and department id are chained setters, and getApi appends the school id to the path.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class KeywordListApi implements IRequestApi {

    /**
     * All three ints start at 0, so a request built without setters asks for state 0, page 0 and
     * size 0.
     */
    private int state;
    private int pageNum;
    private int pageSize;
    private String deptId;

    @Override
    public String getApi() {
        // Formatted on each call, so a school id of "5" gives
        // "api/sensitiveWord/xyh/examineList/5".
        return String.format("api/sensitiveWord/xyh/examineList/%s", DataCenter.getSchoolId());
    }

    public KeywordListApi setState(int state) {
        this.state = state;
        return this;
    }

    public KeywordListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public KeywordListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public KeywordListApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }
}
