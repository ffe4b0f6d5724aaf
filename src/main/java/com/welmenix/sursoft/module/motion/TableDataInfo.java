package com.welmenix.sursoft.module.motion;

import com.welmenix.sursoft.http.response.AlumniActivityBean;

import java.util.List;

/**
 * One page of activities. Has no setters. totalPage is 0 and rows is null until the fields are
 * filled.
 */
public class TableDataInfo {

    private int totalPage;
    private List<AlumniActivityBean> rows;

    public int getTotalPage() {
        return totalPage;
    }

    public List<AlumniActivityBean> getRows() {
        return rows;
    }
}
