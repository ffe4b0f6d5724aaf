/*
 * Pairs an integer type with a list of VerifyTypeBean entries; both are set and read as given,
 * with the list null and type 0 until set.
 */
package com.welmenix.sursoft.http.response;

import java.util.ArrayList;

public class UserVerifyTypeBean {
    private ArrayList<VerifyTypeBean> userVerifyTypeList;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<VerifyTypeBean> getUserVerifyTypeList() {
        return userVerifyTypeList;
    }

    public void setUserVerifyTypeList(ArrayList<VerifyTypeBean> userVerifyTypeList) {
        this.userVerifyTypeList = userVerifyTypeList;
    }
}
