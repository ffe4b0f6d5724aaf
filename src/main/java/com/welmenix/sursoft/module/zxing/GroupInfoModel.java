/*
 * Holds a group's id and name together with the id and nickname of the user who shared it. All
 * four values are given to the constructor and can be changed through setters. ScanModel carries
 * an instance as its groupInfo.
 */
package com.welmenix.sursoft.module.zxing;

public class GroupInfoModel {
    private String groupId;
    private String groupName;
    private String shareUserId;
    private String shareNickName;

    /**
     * This is the only constructor, so every instance must be created with all four values, any of
     * which may be null.
     */
    public GroupInfoModel(String groupId, String groupName, String shareUserId, String shareNickName) {
        this.groupId=groupId;
        this.groupName=groupName;
        this.shareUserId = shareUserId;
        this.shareNickName = shareNickName;
    }

    public String getShareNickName() {
        return shareNickName;
    }

    public void setShareNickName(String shareNickName) {
        this.shareNickName = shareNickName;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
