/*
 * One page of the reply list: total sets the title, totalPage limits load-more, and the rows are
 * appended or replace the list.
 */
package com.welmenix.sursoft.module.org.news.comment;

import java.util.ArrayList;

public class NewsDiscussModel {
    private int total;
    private int totalPage;
    private ArrayList<NewsDiscussBean> rows;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public ArrayList<NewsDiscussBean> getRows() {
        return rows;
    }
}
