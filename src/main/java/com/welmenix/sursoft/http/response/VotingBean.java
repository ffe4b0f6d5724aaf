package com.welmenix.sursoft.http.response;

/**
 * One vote of the vote list.
 */
public class VotingBean {
}
