package com.welmenix.sursoft.http.response;

import java.util.List;

/**
 * One page of AuditFrameMemberBean rows: total rows, page count and this page.
 */
public class AuditFrameMemberModel {

    private int total;
    private int totalPage;
    private List<AuditFrameMemberBean> rows;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<AuditFrameMemberBean> getRows() {
        return rows;
    }
}
