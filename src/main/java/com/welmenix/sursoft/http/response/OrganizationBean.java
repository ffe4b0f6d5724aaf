/*
 * Describes one organisation: names, badge, picture, introduction, creator details, IM group id
 * and its activity and member counts. It is Serializable, and every field is a String or an int.
 * Only member has a setter, so joining or leaving can be shown on the same object.
 */
package com.welmenix.sursoft.http.response;

import java.io.Serializable;

/**
 * An organisation; member is 1 when the current user belongs to it.
 */
public class OrganizationBean implements Serializable {

    private String id;
    private String name;
    private String typeName;
    private String badge;
    private String pictureUrl;
    private String introduction;
    private String crtUser;
    private String crtUserNo;
    private String crtUserNickname;
    /**
     * The organisation's group id on the instant messaging side, kept apart from the organisation
     * id.
     */
    private String imGroupId;
    /**
     * Both counts are Strings; parse them before doing any arithmetic.
     */
    private String activityNumber;
    private String peopleNumber;
    /**
     * 1 when the current user belongs to the organisation; no other value is interpreted here.
     */
    private int member;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getBadge() {
        return badge;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public String getCrtUserNo() {
        return crtUserNo;
    }

    public String getCrtUserNickname() {
        return crtUserNickname;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public String getActivityNumber() {
        return activityNumber;
    }

    public String getPeopleNumber() {
        return peopleNumber;
    }

    public int getMember() {
        return member;
    }

    /**
     * Sets the member flag as given, for example to 1 after joining.
     */
    public void setMember(int member) {
        this.member = member;
    }
}
