/*
 * Response body that MyOrgActivity reads: a page count and the organization rows it lists.
 */
package com.welmenix.sursoft.module.mine.org;

import com.welmenix.sursoft.http.response.OrganizationBean;

import java.util.List;

public class MyOrgModel {
    private int totalPage;
    private List<OrganizationBean> rows;

    public int getTotalPage() {
        return totalPage;
    }


    public List<OrganizationBean> getRows() {
        return rows;
    }


}
