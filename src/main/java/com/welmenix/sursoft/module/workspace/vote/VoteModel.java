package com.welmenix.sursoft.module.workspace.vote;

import java.util.ArrayList;
import java.util.List;

/**
 * The poll being written: title, options and time type (0 one day, 1 one week, 2 long-term).
 */
public class VoteModel {

    private String title = "";
    private int timeType;
    private List<VoteBean> list = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public List<VoteBean> getList() {
        return list;
    }
}
