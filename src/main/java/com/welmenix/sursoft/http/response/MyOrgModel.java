/*
 * One page of MyOrgBean rows with a totalPage count but no total field.
 */
package com.welmenix.sursoft.http.response;

import java.util.ArrayList;

public class MyOrgModel {

    private int totalPage;
    private ArrayList<MyOrgBean> rows;

    public ArrayList<MyOrgBean> getRows() {
        return rows;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
