package com.welmenix.sursoft.http.response;

import java.util.List;

/**
 * One page of DonationBean rows: total rows, page count and this page.
 */
public class DonationModel {

    private int total;
    private int totalPage;
    private List<DonationBean> rows;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DonationBean> getRows() {
        return rows;
    }
}
