/*
 * One page of ExamineOrgBean rows with total and totalPage ints that read 0 when unset; rows may
 * be null.
 */
package com.welmenix.sursoft.http.response;

import java.util.ArrayList;

public class ExamineOrgModel {

    private int totalPage;
    private int total;
    private ArrayList<ExamineOrgBean> rows;

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotal() {
        return total;
    }


    public ArrayList<ExamineOrgBean> getRows() {
        return rows;
    }
}
