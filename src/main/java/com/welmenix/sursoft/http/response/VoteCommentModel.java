/*
 * Holds a page of VoteCommentBean rows with total and totalPage counts; nothing here checks the
 * counts against the rows.
 */
package com.welmenix.sursoft.http.response;

import java.util.ArrayList;

public class VoteCommentModel {
  private int totalPage;
  private int total;
  private ArrayList<VoteCommentBean> rows;

  public int getTotalPage() {
    return totalPage;
  }

  public int getTotal() {
    return total;
  }

  public ArrayList<VoteCommentBean> getRows() {
    return rows;
  }
}
