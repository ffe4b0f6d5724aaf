/*
 * One page of ExamineActBean rows with total and totalPage ints that read 0 when unset; rows may
 * be null.
 */
package com.welmenix.sursoft.http.response;

import java.util.ArrayList;

public class ExamineActModel {

    private int totalPage;
    private int total;
    private ArrayList<ExamineActBean> rows;

    public int getTotal() {
        return total;
    }

    public ArrayList<ExamineActBean> getRows() {
        return rows;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
