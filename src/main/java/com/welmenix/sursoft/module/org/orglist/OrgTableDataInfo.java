/*
 * Holds one page of organization rows with the total page count, read through getters; it has no
 * setters.
 */
package com.welmenix.sursoft.module.org.orglist;

import com.welmenix.sursoft.http.response.OrganizationBean;

import java.util.List;

public class OrgTableDataInfo {

    private int totalPage;
    private List<OrganizationBean> rows;

    public int getTotalPage() {
        return totalPage;
    }

    public List<OrganizationBean> getRows() {
        return rows;
    }
}
