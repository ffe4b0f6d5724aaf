package com.welmenix.sursoft.http.response;

import java.util.List;

/**
 * One page of AuditMemberBean rows: total rows, page count and this page.
 */
public class AuditMemberModel {

    private int total;
    private int totalPage;
    private List<AuditMemberBean> rows;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<AuditMemberBean> getRows() {
        return rows;
    }
}
