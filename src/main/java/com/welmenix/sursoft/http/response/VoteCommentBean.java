/*
 * Holds one comment record read through getters: pid, content, crtUser, crtTime, discussNum,
 * activityPid and a nested CreateUser.
 */
package com.welmenix.sursoft.http.response;

import com.welmenix.sursoft.model.CreateUser;

import java.io.Serializable;

public class VoteCommentBean implements Serializable {
  private String pid;
  private String content;
  private String crtUser;
  private String crtTime;
  private int discussNum;
  private String activityPid;
  /**
   * CreateUser is Serializable as well, so serializing this bean also writes the creator.
   */
  private CreateUser createUser;

  public CreateUser getCreateUser() {
    return createUser;
  }

  public String getPid() {
    return pid;
  }

  public String getContent() {
    return content;
  }

  public String getCrtUser() {
    return crtUser;
  }

  public String getCrtTime() {
    return crtTime;
  }

  public int getDiscussNum() {
    return discussNum;
  }

  public String getActivityPid() {
    return activityPid;
  }
}
