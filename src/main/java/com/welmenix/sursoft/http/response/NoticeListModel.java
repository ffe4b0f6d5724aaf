/*
 * One page of NoticeListBean rows with total and totalPage ints that read 0 when unset; rows may
 * be null.
 */
package com.welmenix.sursoft.http.response;

import java.util.List;

public class NoticeListModel {

    private int total;
    private int totalPage;
    private List<NoticeListBean> rows;

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotal() {
        return total;
    }

    public List<NoticeListBean> getRows() {
        return rows;
    }
}
