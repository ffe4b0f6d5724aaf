/*
 * Adapts a roster entry for an indexable list. The constructor copies the roster's values into
 * this subclass, and the IndexableEntity methods map the index field onto the inherited nickname.
 */
package com.welmenix.sursoft.http.response;

import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import me.yokeyword.indexablerv.IndexableEntity;

//扩展用户entity实现IndexableEntity接口
public class UserElementEntity extends RosterElementEntity implements IndexableEntity {

  /**
   * The parent's no-argument constructor runs implicitly first, then each property is copied
   * through its setter. A null user throws NullPointerException at the first getter call.
   */
  public UserElementEntity(RosterElementEntity user) {

    setEx1(user.getEx1());
    setEx10(user.getEx10());
    setEx12(user.getEx12());
    setEx13(user.getEx13());
    setEx14(user.getEx14());
    setEx15(user.getEx15());
    setMustVersion4A(user.getMustVersion4A());
    setMustVersionDesc4A(user.getMustVersionDesc4A());
    setUserAvatarFileName(user.getUserAvatarFileName());
    setWhatsUp(user.getWhatsUp());

    setMaxFriend(user.getMaxFriend());
    setUserDesc(user.getUserDesc());
    setUserType(user.getUserType());
    setUser_uid(user.getUser_uid());
    setUser_mail(user.getUser_mail());
    setNickname(user.getNickname());
    setUser_sex(user.getUser_sex());
    setRegister_time(user.getRegister_time());
    setLatest_login_time(user.getLatest_login_time());
    setLiveStatus(user.getLiveStatus());
    setToken(user.getToken());
  }

  @Override
  public String getFieldIndexBy() {
    return super.getNickname();
  }

  @Override
  public void setFieldIndexBy(String indexField) {
    // Reading and writing the index both go through the nickname, so an index write changes what
    // getNickname returns.
    super.setNickname(indexField);
  }

  @Override
  public void setFieldPinyinIndexBy(String pinyin) {

  }
}
