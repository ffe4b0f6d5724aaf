/*
 * Describes the request that creates a vote activity: getApi builds a path for the current school,
 * and the fields hold the title, content, cover picture, deadline and the objects people vote on.
 * Callers chain the setters, each of which returns this, and then pass the object to the request
 * library, which sends the fields as parameters.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.module.workspace.vote.VotingActivityInvolved;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 发起投票
 */
public class SendVoteApi implements IRequestApi {
    @Override
    public String getApi() {
        // The school ID is fetched on every call rather than stored, so the path uses whatever
        // DataCenter holds at send time; a null ID would be formatted as the text "null".
        return String.format("api/vote/addSave/%s", DataCenter.getSchoolId());
    }

    private String deptId;
    /**
     * 活动封面图片
     */
    private String coverPicture;
    /**
     * 截止日期
     */
    private String endTime;
    /**
     * 内容
     */
    private String content;
    /**
     * 标题
     */
    private String title;
    /**
     * 截止日期类型
     */
    private int timeType;
    /**
     * 参与投票对象
     */
    private List<VotingActivityInvolved> votingActivityInvolvedList;

    public SendVoteApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public SendVoteApi setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
        return this;
    }

    public SendVoteApi setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public SendVoteApi setContent(String content) {
        this.content = content;
        return this;
    }

    public SendVoteApi setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * If setTimeType is never called, timeType stays 0, the int default.
     */
    public SendVoteApi setTimeType(int timeType) {
        this.timeType = timeType;
        return this;
    }

    /**
     * Stores the caller's list itself, not a copy, so any change to that list before the request
     * is sent shows up in what is sent.
     */
    public SendVoteApi setVotingActivityInvolvedList(List<VotingActivityInvolved> votingActivityInvolvedList) {
        this.votingActivityInvolvedList = votingActivityInvolvedList;
        return this;
    }
}
