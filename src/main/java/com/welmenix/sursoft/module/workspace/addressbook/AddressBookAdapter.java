/*
 * Supplies ContactAdapter with each AddressBookBean's nickname as its name and its avator value as
 * its avatar.
 */
package com.welmenix.sursoft.module.workspace.addressbook;

import android.content.Context;

import com.welmenix.sursoft.http.response.AddressBookBean;
import com.welmenix.sursoft.common.ContactAdapter;

/**
 * The school address book rows of the indexed list.
 */
public class AddressBookAdapter extends ContactAdapter<AddressBookBean> {

    public AddressBookAdapter(Context context) {
        super(context);
    }

    @Override
    protected String name(AddressBookBean entity) {
        return entity.getNickname();
    }

    @Override
    protected String avatar(AddressBookBean entity) {
        // The avatar value is passed on unchanged from getAvator.
        return entity.getAvator();
    }
}
