package com.welmenix.sursoft.model;

/**
 * What a page asks through the bridge; option is the argument, itself JSON when sharing.
 */
public class ShareBean {

    private String option;

    public String getOption() {
        return option;
    }
}
