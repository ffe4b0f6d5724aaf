/*
 * Holds a single avatar string, named avator, with a getter and a setter.
 */
package com.welmenix.sursoft.http.response;

public class UserSimpleDTO {
  /**
   * 头像
   */
  private String avator;

  public String getAvator() {
    return avator;
  }

  public void setAvator(String avator) {
    this.avator = avator;
  }
}
