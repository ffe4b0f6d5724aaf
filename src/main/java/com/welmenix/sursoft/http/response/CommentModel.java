/*
 * Read-only holder for a single list of CommentBean rows, with no paging counts.
 */
package com.welmenix.sursoft.http.response;

import java.util.ArrayList;

public class CommentModel {


    private ArrayList<CommentBean> rows;


    public ArrayList<CommentBean> getRows() {
        return rows;
    }
}
