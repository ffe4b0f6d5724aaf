package com.welmenix.sursoft.http.response;

import java.util.List;

/**
 * One page of DonationRecordBean rows: total rows, page count and this page.
 */
public class DonationRecordModel {

    private int total;
    private int totalPage;
    private List<DonationRecordBean> rows;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DonationRecordBean> getRows() {
        return rows;
    }
}
