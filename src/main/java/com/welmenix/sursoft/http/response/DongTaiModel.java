/*
 * One page of DongTaiBean rows plus total and totalPage ints that read 0 when never set; getRows
 * returns the stored list itself.
 */
package com.welmenix.sursoft.http.response;

import java.util.ArrayList;

public class DongTaiModel {

    private int totalPage;
    private int total;
    private ArrayList<DongTaiBean> rows;

    public int getTotal() {
        return total;
    }

    public ArrayList<DongTaiBean> getRows() {
        return rows;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
