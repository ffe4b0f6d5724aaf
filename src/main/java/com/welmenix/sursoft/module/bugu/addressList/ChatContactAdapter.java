/*
 * Supplies the contact list's row text and picture from a friend entry: the name is the entry's
 * nickname and the avatar is its avatar file name.
 */
package com.welmenix.sursoft.module.bugu.addressList;

import android.content.Context;

import com.welmenix.sursoft.http.response.UserElementEntity;
import com.welmenix.sursoft.common.ContactAdapter;

/**
 * The friend roster rows of the indexed contact list.
 */
public class ChatContactAdapter extends ContactAdapter<UserElementEntity> {

    public ChatContactAdapter(Context context) {
        super(context);
    }

    @Override
    protected String name(UserElementEntity entity) {
        return entity.getNickname();
    }

    @Override
    protected String avatar(UserElementEntity entity) {
        return entity.getUserAvatarFileName();
    }
}
