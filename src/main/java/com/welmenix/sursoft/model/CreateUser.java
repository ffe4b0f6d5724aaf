/*
 * Holds a creator's avatar, nickname, integer gender and user name behind getters. It is
 * Serializable, so serializing a VoteCommentBean can include it.
 */
package com.welmenix.sursoft.model;

import java.io.Serializable;

public class CreateUser implements Serializable {

  private String avator;
  private String nickname;
  private int gender;
  private String userName;

  public String getAvator() {
    return avator;
  }

  public String getNickname() {
    return nickname;
  }

  public int getGender() {
    return gender;
  }

  public String getUserName() {
    return userName;
  }
}
