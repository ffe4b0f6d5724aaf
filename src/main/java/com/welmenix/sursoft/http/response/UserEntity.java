/*
 * Holds a selectable contact for an indexable list: nick, avatar, anguId and mail strings plus a
 * selected flag. Both constructors start the flag at false, and nick is the index field.
 */
package com.welmenix.sursoft.http.response;

import me.yokeyword.indexablerv.IndexableEntity;

public class UserEntity implements IndexableEntity {
  private String nick;
  private String avatar;
  private String anguId;

  /**
   * This is a boxed Boolean, so setSelected(null) stores null, and unboxing that value later
   * throws NullPointerException.
   */
  private Boolean selected;

  public String getMail() {
    return mail;
  }

  public void setMail(String mail) {
    this.mail = mail;
  }

  //邮箱
  private String mail;

  public Boolean getSelected() {
    return selected;
  }

  public void setSelected(Boolean selected) {
    this.selected = selected;
  }

  public UserEntity(String nick, String avatar, String anguId) {
    this.nick = nick;
    this.avatar = avatar;
    this.anguId = anguId;
    this.selected = false;
    // Mail starts as an empty string rather than null for objects built without one.
    mail = "";
  }

  public UserEntity(String nick, String avatar, String anguId, String mail) {
    this.nick = nick;
    this.avatar = avatar ;
    this.anguId = anguId;
    // Here mail is stored exactly as given, so it may be null.
    this.mail = mail;
    this.selected = false;
  }

  public String getNick() {
    return nick;
  }

  public void setNick(String nick) {
    this.nick = nick;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getAnguId() {
    return anguId;
  }

  public void setAnguId(String anguId) {
    this.anguId = anguId;
  }

  @Override
  public String getFieldIndexBy() {
    return nick;
  }

  @Override
  public void setFieldIndexBy(String indexField) {
    // Index writes replace nick, which getNick then returns.
    nick = indexField;
  }

  @Override
  public void setFieldPinyinIndexBy(String pinyin) {

  }
}
