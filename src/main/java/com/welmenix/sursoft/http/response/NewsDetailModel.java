/*
 * Read-only detail record with channelId, content, three int counters and two Boolean flags; the
 * counters default to 0 while ifCollect and ifLike can be null.
 */
package com.welmenix.sursoft.http.response;

public class NewsDetailModel {

    private String channelId;
    private int collectNum;
    private String content;
    private int likeNum;
    /**
     * readNum is an int here, while NewsBean keeps readNum as a long.
     */
    private int readNum;
    private Boolean ifCollect;
    private Boolean ifLike;

    public String getChannelId() {
        return channelId;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public Boolean getIfCollect() {
        return ifCollect;
    }

    public Boolean getIfLike() {
        return ifLike;
    }

    public String getContent() {
        return content;
    }
}
