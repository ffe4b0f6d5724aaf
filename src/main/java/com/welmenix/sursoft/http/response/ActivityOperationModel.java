/*
 * Holds three independent read-write flags, ifDiscuss, ifLike and ifShare, each a primitive
 * boolean, so an unset flag reads as false, unlike the nullable Boolean flags in
 * NewsOperationModel.
 */
package com.welmenix.sursoft.http.response;

public class ActivityOperationModel {

    private boolean ifDiscuss;
    private boolean ifLike;
    private boolean ifShare;

    public boolean isIfDiscuss() {
        return ifDiscuss;
    }

    public void setIfDiscuss(boolean ifDiscuss) {
        this.ifDiscuss = ifDiscuss;
    }

    public boolean isIfLike() {
        return ifLike;
    }

    public void setIfLike(boolean ifLike) {
        this.ifLike = ifLike;
    }

    public boolean isIfShare() {
        return ifShare;
    }

    public void setIfShare(boolean ifShare) {
        this.ifShare = ifShare;
    }
}
