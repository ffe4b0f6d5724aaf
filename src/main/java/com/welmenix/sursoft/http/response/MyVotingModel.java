/*
 * One page of MyVotingBean rows with a totalPage count but no total field.
 */
package com.welmenix.sursoft.http.response;

import java.util.ArrayList;

public class MyVotingModel {

    private int totalPage;
    private ArrayList<MyVotingBean> rows;

    public ArrayList<MyVotingBean> getRows() {
        return rows;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
