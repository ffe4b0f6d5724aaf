package com.welmenix.sursoft.http.response;

import java.util.List;

/**
 * One page of KeywordBean rows: total rows, page count and this page.
 */
public class KeywordModel {

    private int total;
    private int totalPage;
    private List<KeywordBean> rows;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<KeywordBean> getRows() {
        return rows;
    }
}
