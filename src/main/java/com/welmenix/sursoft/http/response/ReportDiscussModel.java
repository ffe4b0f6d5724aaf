package com.welmenix.sursoft.http.response;

import java.util.List;

/**
 * One page of ReportDiscussBean rows: total rows, page count and this page.
 */
public class ReportDiscussModel {

    private int total;
    private int totalPage;
    private List<ReportDiscussBean> rows;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ReportDiscussBean> getRows() {
        return rows;
    }
}
