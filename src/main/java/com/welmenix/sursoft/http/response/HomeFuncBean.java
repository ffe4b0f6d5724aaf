/*
 * Wraps one settable list of FunctionInfo entries; the getter returns the stored reference
 * unchanged.
 */
package com.welmenix.sursoft.http.response;

import java.util.List;

public class HomeFuncBean {

    private List<FunctionInfo> function;

    public List<FunctionInfo> getFunction() {
        return function;
    }

    public void setFunction(List<FunctionInfo> function) {
        this.function = function;
    }

}
