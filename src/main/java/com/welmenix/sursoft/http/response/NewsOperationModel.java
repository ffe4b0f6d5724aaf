/*
 * Holds the same three flags as ActivityOperationModel but as Boolean objects, so each starts
 * null; the setters accept null, and unboxing a null result throws NullPointerException.
 */
package com.welmenix.sursoft.http.response;

public class NewsOperationModel {

    private Boolean ifDiscuss;
    private Boolean ifLike;
    private Boolean ifShare;

    public Boolean getIfDiscuss() {
        return ifDiscuss;
    }

    public void setIfDiscuss(Boolean ifDiscuss) {
        this.ifDiscuss = ifDiscuss;
    }

    public Boolean getIfLike() {
        return ifLike;
    }

    public void setIfLike(Boolean ifLike) {
        this.ifLike = ifLike;
    }

    public Boolean getIfShare() {
        return ifShare;
    }

    public void setIfShare(Boolean ifShare) {
        this.ifShare = ifShare;
    }
}
