/*
 * Holds two separate lists of ServiceFuncInfo, selectFunctions and unSelectFunctions, each with
 * its own getter and setter; nothing here stops one item appearing in both lists, and neither list
 * is copied.
 */
package com.welmenix.sursoft.http.response;

import java.util.List;

public class HomeServiceFuncBean {

    private List<ServiceFuncInfo> unSelectFunctions;
    private List<ServiceFuncInfo> selectFunctions;

    public List<ServiceFuncInfo> getUnSelectFunctions() {
        return unSelectFunctions;
    }

    public void setUnSelectFunctions(List<ServiceFuncInfo> unSelectFunctions) {
        this.unSelectFunctions = unSelectFunctions;
    }

    public List<ServiceFuncInfo> getSelectFunctions() {
        return selectFunctions;
    }

    public void setSelectFunctions(List<ServiceFuncInfo> selectFunctions) {
        this.selectFunctions = selectFunctions;
    }
}
