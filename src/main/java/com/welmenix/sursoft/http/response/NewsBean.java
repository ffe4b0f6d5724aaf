/*
 * Serializable, read-only record with author, title, images and counters; the counts are numeric
 * here, with readNum a long while likeNum and collectNum are ints.
 */
package com.welmenix.sursoft.http.response;

import com.welmenix.sursoft.model.CreateUser;

import java.io.Serializable;

public class NewsBean implements Serializable {

    private int collectNum;
    private String title;
    private String pid;
    private String images;
    /**
     * ifLike and ifCollect are Boolean, so they are null when absent, and unboxing them directly
     * throws NullPointerException.
     */
    private Boolean ifLike;
    private CreateUser createUser;
    private String crtTime;
    private Boolean ifCollect;
    /**
     * type and status are ints defaulting to 0; the meanings of their values are not defined in
     * this class.
     */
    private int type;
    private int likeNum;
    private long readNum;

    private String crtUser;
    private int status;

    public String getCrtUser() {
        return crtUser;
    }

    public int getStatus() {
        return status;
    }

    public Boolean getIfLike() {
        return ifLike;
    }

    public Boolean getIfCollect() {
        return ifCollect;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public CreateUser getCreateUser() {
        return createUser;
    }

    public String getTitle() {
        return title;
    }

    public String getPid() {
        return pid;
    }

    public String getImages() {
        return images;
    }


    public int getType() {
        return type;
    }


    public long getReadNum() {
        return readNum;
    }


    public String getCrtTime() {
        return crtTime;
    }
}
