/*
 * One page of a reply-list query: the overall reply count, the number of pages, and that page's
 * rows.
 */
package com.welmenix.sursoft.module.workspace.vote.comment;

import java.util.ArrayList;

public class VoteDiscussModel {
    private int total;
    private int totalPage;
    private ArrayList<VoteDiscussBean> rows;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public ArrayList<VoteDiscussBean> getRows() {
        return rows;
    }
}
