package com.welmenix.sursoft.http.response;

/**
 * The address of the third-party authorisation page.
 */
public class OauthBean {

    private String codeUrl;

    public String getCodeUrl() {
        return codeUrl;
    }
}
