/*
 * Holds an audited function's details: title, content, address and phone. All four are read-only
 * Strings, and the class comment says they are read from JSON.
 */
package com.welmenix.sursoft.http.response;

/**
 * The details an audited function carries as JSON.
 */
public class ModelBan {

    private String title;
    private String content;
    private String address;
    private String phone;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
