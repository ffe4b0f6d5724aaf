/*
 * Wraps a list of VotingBean entries that can be read or replaced; the list is null until set.
 */
package com.welmenix.sursoft.http.response;

import java.util.List;

public class VotingModel {
  private List<VotingBean> votingActivityList;

  public List<VotingBean> getVotingActivityList() {
    return votingActivityList;
  }

  public void setVotingActivityList(List<VotingBean> votingActivityList) {
    this.votingActivityList = votingActivityList;
  }
}
