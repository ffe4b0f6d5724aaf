/*
 * Pairs one voting activity's summary with the list of VotingActivityBean entries involved in it.
 * Both start as null until set, so callers must check them before use.
 */
package com.welmenix.sursoft.module.workspace.vote.detail;

import com.welmenix.sursoft.http.response.VotingActivityBean;

import java.util.List;

public class VotingDetailModel {
    private VotingActivityModel votingActivity;
    private List<VotingActivityBean> votingActivityInvolvedList;

    public VotingActivityModel getVotingActivity() {
        return votingActivity;
    }

    public void setVotingActivity(VotingActivityModel votingActivity) {
        this.votingActivity = votingActivity;
    }

    public List<VotingActivityBean> getVotingActivityInvolvedList() {
        return votingActivityInvolvedList;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to it show through
     * here.
     */
    public void setVotingActivityInvolvedList(List<VotingActivityBean> votingActivityInvolvedList) {
        this.votingActivityInvolvedList = votingActivityInvolvedList;
    }
}
