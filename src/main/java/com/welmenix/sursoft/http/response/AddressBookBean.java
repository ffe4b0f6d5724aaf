/*
 * Address book entry holding avatar, nickname and number; the indexable list sorts and groups
 * entries by nickname.
 */
package com.welmenix.sursoft.http.response;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * One user of the school address book, indexed by nickname.
 */
public class AddressBookBean implements IndexableEntity {

    private String avator;
    private String nickname;
    private String no;

    public String getAvator() {
        return avator;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNo() {
        return no;
    }

    @Override
    public String getFieldIndexBy() {
        return nickname;
    }

    /**
     * Whatever the index library passes here replaces nickname.
     */
    @Override
    public void setFieldIndexBy(String indexField) {
        nickname = indexField;
    }

    /**
     * The pinyin value is discarded.
     */
    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
    }
}
