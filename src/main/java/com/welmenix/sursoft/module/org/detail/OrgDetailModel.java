/*
 * Holds a member count and a top list of OrganizationBean entries; with no setters or constructor,
 * member stays 0 and top stays null unless set by other means.
 */
package com.welmenix.sursoft.module.org.detail;

import com.welmenix.sursoft.http.response.OrganizationBean;

import java.util.List;

public class OrgDetailModel {
    //机构用户数
    private int member;
    private List<OrganizationBean> top;

    //获取机构中的用户数
    public int getMember() {
        return member;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<OrganizationBean> getTop() {
        return top;
    }
}
