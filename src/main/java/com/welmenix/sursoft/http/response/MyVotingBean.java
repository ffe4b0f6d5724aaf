/*
 * Holds one vote with its creator, counts and options. It implements Serializable so it can be
 * passed whole, and fromJSON rebuilds one from the JSON text of a vote chat message. Likes, total
 * votes, the user's vote mark and the option list have setters. After the user likes or votes, the
 * screen can update the same object in place instead of refetching it.
 */
package com.welmenix.sursoft.http.response;

import com.google.gson.Gson;
import com.welmenix.sursoft.model.CreateUser;
import java.io.Serializable;
import java.util.List;

/**
 * A vote; also the body of a vote chat message (Gson JSON). status 1 is running, voteMark 0 means not yet voted.
 */
public class MyVotingBean implements Serializable {

    private String pid;
    private String userPid;
    private String title;
    private String content;
    private String coverPicture;
    private String beginTime;
    /**
     * A String, unlike the int counts below.
     */
    private String readTimes;
    private CreateUser createUser;
    /**
     * By the class comment, 1 means the vote is running; no other value is checked here.
     */
    private int status;
    private int timeType;
    private int discussNum;
    private int likeNum;
    /**
     * Sum kept by the server. setTotalVotes lets the local copy grow after the user votes; the
     * option votes are not recalculated.
     */
    private int totalVotes;
    /**
     * 0 means the current user has not yet voted. After voting, setVoteMark records the new mark
     * on this object.
     */
    private int voteMark;
    private boolean ifLike;
    /**
     * Options of the vote; each VotingActivityBean is itself Serializable.
     */
    private List<VotingActivityBean> votingActivityInvolvedList;

    public String getPid() {
        return pid;
    }

    public String getUserPid() {
        return userPid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getReadTimes() {
        return readTimes;
    }

    public CreateUser getCreateUser() {
        return createUser;
    }

    public int getStatus() {
        return status;
    }

    public int getTimeType() {
        return timeType;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * Sets the count as given. Keep it in step with setIfLike when toggling a like.
     */
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(int totalVotes) {
        this.totalVotes = totalVotes;
    }

    public int getVoteMark() {
        return voteMark;
    }

    /**
     * Setting a non-zero mark makes the vote read as already voted by this user.
     */
    public void setVoteMark(int voteMark) {
        this.voteMark = voteMark;
    }

    public boolean isIfLike() {
        return ifLike;
    }

    public void setIfLike(boolean ifLike) {
        this.ifLike = ifLike;
    }

    public List<VotingActivityBean> getVotingActivityInvolvedList() {
        return votingActivityInvolvedList;
    }

    /**
     * Replaces the whole option list, for example after the options' selected flags are rebuilt.
     */
    public void setVotingActivityInvolvedList(List<VotingActivityBean> votingActivityInvolvedList) {
        this.votingActivityInvolvedList = votingActivityInvolvedList;
    }

    /**
     * Builds a new Gson for each call and maps the JSON fields onto this class by name. Malformed
     * JSON throws Gson's JsonSyntaxException, so the caller must handle it.
     */
    public static MyVotingBean fromJSON(String json) {
        return new Gson().fromJson(json, MyVotingBean.class);
    }
}
