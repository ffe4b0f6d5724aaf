/*
 * Read-only pair of a TableDataInfo and an ArrayList of MotionTypeItem from the motion module;
 * neither has a setter, and both stay null unless assigned.
 */
package com.welmenix.sursoft.http.response;

import com.welmenix.sursoft.module.motion.MotionTypeItem;
import com.welmenix.sursoft.module.motion.TableDataInfo;

import java.util.ArrayList;

public class MotionListModel {


    private TableDataInfo tableDataInfo;
    private ArrayList<MotionTypeItem> activityTypeList;

    public TableDataInfo getTableDataInfo() {
        return tableDataInfo;
    }

    public ArrayList<MotionTypeItem> getActivityTypeList() {
        return activityTypeList;
    }
}
