/*
 * One page of NewsBean rows with total and totalPage; rows is declared as a List rather than an
 * ArrayList, unlike several page holders here.
 */
package com.welmenix.sursoft.http.response;

import java.util.List;

/**
 * 这个类是当作网络请求数据封装类使用的
 */

public class NewsModel {

    private int total;
    private int totalPage;
    private List<NewsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<NewsBean> getRows() {
        return rows;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
