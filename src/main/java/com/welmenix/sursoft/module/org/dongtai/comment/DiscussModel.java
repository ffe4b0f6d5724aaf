/*
 * One page of replies: total sets the activity's title count, totalPage bounds load-more, and rows
 * holds this page's items.
 */
package com.welmenix.sursoft.module.org.dongtai.comment;

import java.util.ArrayList;

public class DiscussModel {
    private int total;
    private int totalPage;
    private ArrayList<DiscussBean> rows;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public ArrayList<DiscussBean> getRows() {
        return rows;
    }
}
