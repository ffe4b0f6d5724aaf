/*
 * Serializable record of author, content, location, images and counters; getters cover every
 * field, but setters exist only for pid, content, crtTime, likeNum, images, address, ifLike and
 * createUser.
 */
package com.welmenix.sursoft.http.response;

import com.welmenix.sursoft.model.CreateUser;

import java.io.Serializable;

public class DongTaiBean implements Serializable {

    private String pid;
    private String crtTime;
    /**
     * ifLike is a primitive boolean and reads false when unset.
     */
    private boolean ifLike;
    /**
     * Java serialization of this object also serializes createUser, so CreateUser must itself be
     * Serializable or writing fails with NotSerializableException.
     */
    private CreateUser createUser;
    /**
     * likeNum, discussNum and readNum are Strings while imageNum is an int, so any counter
     * arithmetic needs parsing first.
     */
    private String likeNum;
    private String address;
    /**
     * images is one String and imageNum is kept separately; nothing here keeps the two consistent.
     */
    private String images;
    private int imageNum;
    private String discussNum;
    private String readNum;
    private String crtUser;
    private String content;
    /**
     * ifFollow is a Boolean that is null when unset, so unboxing it directly in a condition throws
     * NullPointerException.
     */
    private Boolean ifFollow;

    public Boolean getIfFollow() {
        return ifFollow;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public int getImageNum() {
        return imageNum;
    }

    public String getDiscussNum() {
        return discussNum;
    }

    public String getReadNum() {
        return readNum;
    }

    public String getPid() {
        return pid;
    }

    public String getContent() {
        return content;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getImages() {
        return images;
    }

    public String getAddress() {
        return address;
    }

    public boolean isIfLike() {
        return ifLike;
    }

    public CreateUser getCreateUser() {
        return createUser;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Changes only the flag; likeNum is not adjusted, so a caller toggling a like must update the
     * count itself.
     */
    public void setIfLike(boolean ifLike) {
        this.ifLike = ifLike;
    }

    public void setCreateUser(CreateUser createUser) {
        this.createUser = createUser;
    }
}
