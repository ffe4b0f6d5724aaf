/*
 * Carries three integer counts, organization, concern and fans, which are readable only through
 * getters and are 0 until assigned.
 */
package com.welmenix.sursoft.http.response;

//人员信息
public class PersionBean {
    private int organization;
    private int concern;
    private int fans;

    public int getOrganization() {
        return organization;
    }

    public int getConcern() {
        return concern;
    }

    public int getFans() {
        return fans;
    }
}
