/*
 * Groups a code type string with a UserInfoModel and a GroupInfoModel; the fields are
 * package-private and stay null until their setters are called.
 */
package com.welmenix.sursoft.module.zxing;

public class ScanModel {
    String codeType;
    UserInfoModel userInfo;
    GroupInfoModel groupInfo;

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    public GroupInfoModel getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfoModel groupInfo) {
        this.groupInfo = groupInfo;
    }
}
