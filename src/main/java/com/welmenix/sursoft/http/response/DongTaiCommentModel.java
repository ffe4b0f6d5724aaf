/*
 * One page of DongTaiCommentBean rows with total and totalPage counts; the int counts read 0 when
 * never set, and rows can be null.
 */
package com.welmenix.sursoft.http.response;

import java.util.ArrayList;

public class DongTaiCommentModel {

    private int totalPage;
    private int total;
    private ArrayList<DongTaiCommentBean> rows;

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<DongTaiCommentBean> getRows() {
        return rows;
    }

}
