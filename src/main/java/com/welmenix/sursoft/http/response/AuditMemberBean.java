/*
 * Exposes fourteen String fields through getters, with no setters or constructor, so values reach
 * an instance only by direct field assignment such as reflection.
 */
package com.welmenix.sursoft.http.response;

/**
 * 待审批的成员
 */
public class AuditMemberBean {

    private String id;
    /**
     * crtTime is raw text; no date format is checked here.
     */
    private String crtTime;
    private String remake;
    private String deptId;
    private String userId;
    private String phone;
    private String company;
    private String position;
    /**
     * state is kept as a String, so comparisons must be textual, and no range of values is
     * enforced here.
     */
    private String state;
    private String name;
    private String avator;
    private String organizeDeptPid;
    /**
     * organizationIds is one String, not a list; this class does not split it into separate ids.
     */
    private String organizationIds;
    private String organizationName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCompany() {
        return company;
    }

    public String getRemake() {
        return remake;
    }

    public String getPosition() {
        return position;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getOrganizeDeptPid() {
        return organizeDeptPid;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvator() {
        return avator;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public String getState() {
        return state;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getOrganizationIds() {
        return organizationIds;
    }
}
