/*
 * Lets group members appear in an indexable list by mapping the index field onto the inherited
 * nickname; isSelected only passes the call through to the parent.
 */
package com.welmenix.sursoft.http.response;

import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;

import me.yokeyword.indexablerv.IndexableEntity;

//群成员entity实现IndexableEntity接口
public class XMGroupEntity extends GroupMemberEntity implements IndexableEntity {
  @Override
  public String getFieldIndexBy() {
    return super.getNickname();
  }

  @Override
  public boolean isSelected() {
    return super.isSelected();
  }

  @Override
  public void setFieldIndexBy(String indexField) {
    super.setNickname(indexField);
  }

  @Override
  public void setFieldPinyinIndexBy(String pinyin) {

  }
}
