/*
 * Pairs an id with a nickname, both given to the only constructor and changeable through setters;
 * ScanModel carries an instance as its userInfo.
 */
package com.welmenix.sursoft.module.zxing;

public class UserInfoModel {
    public UserInfoModel(String anguId,String nickname){
        this.anguId=anguId;
        this.nickname=nickname;
    }

    private String anguId;
    private String nickname;

    public String getAnguId() {
        return anguId;
    }

    public void setAnguId(String anguId) {
        this.anguId = anguId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
