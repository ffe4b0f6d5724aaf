package com.welmenix.sursoft.http.response;

import java.util.List;

/**
 * One page of AuditFuncBean rows: total rows, page count and this page.
 */
public class AuditFuncModel {

    private int total;
    private int totalPage;
    private List<AuditFuncBean> rows;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<AuditFuncBean> getRows() {
        return rows;
    }
}
