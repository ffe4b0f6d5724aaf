/*
 * Holds the summary numbers of one voting activity: a read count kept as a string, the total
 * number of votes and a voteMark value, each set and read through plain accessors.
 */
package com.welmenix.sursoft.module.workspace.vote.detail;

public class VotingActivityModel {
    private String readTimes;
    private int totalVotes;
    private int voteMark;

    public String getReadTimes() {
        return readTimes;
    }

    public void setReadTimes(String readTimes) {
        this.readTimes = readTimes;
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

    public void setVoteMark(int voteMark) {
        this.voteMark = voteMark;
    }
}
