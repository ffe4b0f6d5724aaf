/*
 * Holds an organization response as two parts, a list of OrganizationType entries and an
 * OrgTableDataInfo; the list can be read and replaced, while the table data can only be read.
 */
package com.welmenix.sursoft.http.response;

import com.welmenix.sursoft.module.org.orglist.OrgTableDataInfo;

import java.util.ArrayList;

//组织信息实体类
public class OrganizationModel {
    private ArrayList<OrganizationType> organizationTypeList;
    private OrgTableDataInfo tableDataInfo;

    public OrgTableDataInfo getTableDataInfo() {
        return tableDataInfo;
    }

    public ArrayList<OrganizationType> getOrganizationTypeList() {
        return organizationTypeList;
    }

    public void setOrganizationTypeList(ArrayList<OrganizationType> organizationTypeList) {
        this.organizationTypeList = organizationTypeList;
    }
}
