/*
 * Read-only pair of a total count and a list of AddressBookBean rows; getRows hands back the
 * stored list itself.
 */
package com.welmenix.sursoft.http.response;

import java.util.ArrayList;

public class AddressBookModel {

    private int total;
    private ArrayList<AddressBookBean> rows;

    public int getTotal() {
        return total;
    }

    public ArrayList<AddressBookBean> getRows() {
        return rows;
    }
}
