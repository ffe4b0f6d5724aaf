package com.welmenix.sursoft.module.workspace.vote;

/**
 * One option being written in VoteDialog; starts empty, never null.
 */
public class VoteBean {

    private String optionName = "";

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }
}
