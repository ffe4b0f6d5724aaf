/*
 * One page of NewsCommentBean rows with total and totalPage ints that read 0 when unset; rows may
 * be null.
 */
package com.welmenix.sursoft.http.response;

import java.util.ArrayList;

public class NewsCommentModel {

    private int total;
    private int totalPage;
    private ArrayList<NewsCommentBean> rows;

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<NewsCommentBean> getRows() {
        return rows;
    }
}
