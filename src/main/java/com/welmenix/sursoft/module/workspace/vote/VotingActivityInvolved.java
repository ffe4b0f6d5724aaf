package com.welmenix.sursoft.module.workspace.vote;

/**
 * One option of a new poll as SendVoteApi sends it.
 */
public class VotingActivityInvolved {

    private String content;

    public VotingActivityInvolved(String content) {
        this.content = content;
    }
}
