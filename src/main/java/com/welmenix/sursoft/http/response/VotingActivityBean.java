/*
 * Describes one option of a vote, with its id, the vote it belongs to, its text and vote count. A
 * selected flag holds the user's local choice, and the class is Serializable so it can be passed
 * along with MyVotingBean.
 */
package com.welmenix.sursoft.http.response;

import java.io.Serializable;

/**
 * One option of a vote; selected is local only.
 */
public class VotingActivityBean implements Serializable {

    private String pid;
    private String activityPid;
    private String content;
    private int votes;
    /**
     * Per the class comment, this is local only. It records the user's pick and is changed through
     * setSelected.
     */
    private boolean selected;

    public String getPid() {
        return pid;
    }

    public String getActivityPid() {
        return activityPid;
    }

    public String getContent() {
        return content;
    }

    public int getVotes() {
        return votes;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Nothing here clears the other options; single choice must be enforced by the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
