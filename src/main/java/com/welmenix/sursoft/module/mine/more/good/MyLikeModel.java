/*
 * Holds one page of liked items: the rows of that page and totalPage, the number of pages; both
 * are only readable here.
 */
package com.welmenix.sursoft.module.mine.more.good;

import com.welmenix.sursoft.http.response.LikeBean;

import java.util.List;

public class MyLikeModel {

    private int totalPage;
    private List<LikeBean> rows;

    public int getTotalPage() {
        return totalPage;
    }


    public List<LikeBean> getRows() {
        return rows;
    }


}
