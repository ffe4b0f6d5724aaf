package com.welmenix.sursoft.http.response;

import java.util.List;

/**
 * One page of ReportNewsBean rows: total rows, page count and this page.
 */
public class ReportNewsModel {

    private int total;
    private int totalPage;
    private List<ReportNewsBean> rows;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ReportNewsBean> getRows() {
        return rows;
    }
}
