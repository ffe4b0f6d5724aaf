/*
 * One page of OrgNewsBean rows with total and totalPage ints that read 0 when unset; rows may be
 * null.
 */
package com.welmenix.sursoft.http.response;

import java.util.List;

public class OrgNewsModel {

    private int total;
    private int totalPage;
    private List<OrgNewsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<OrgNewsBean> getRows() {
        return rows;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
