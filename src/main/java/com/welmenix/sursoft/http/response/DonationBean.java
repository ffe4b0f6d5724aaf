/*
 * Describes one donation project by its id, name, descriptive context text and header picture. All
 * four are read-only Strings.
 */
package com.welmenix.sursoft.http.response;

/**
 * A donation project.
 */
public class DonationBean {

    private String pid;
    private String projectName;
    private String context;
    private String headPicture;

    public String getPid() {
        return pid;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getContext() {
        return context;
    }

    public String getHeadPicture() {
        return headPicture;
    }
}
