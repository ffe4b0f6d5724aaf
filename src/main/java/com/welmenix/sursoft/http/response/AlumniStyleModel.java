/*
 * Wraps one list of AlumniStyleBean entries; the getter returns whatever reference the setter
 * stored, null included, without copying.
 */
package com.welmenix.sursoft.http.response;

import java.util.List;

public class AlumniStyleModel {
    private List<AlumniStyleBean> alumniStyleList;

    public List<AlumniStyleBean> getAlumniStyleList() {
        return alumniStyleList;
    }

    public void setAlumniStyleList(List<AlumniStyleBean> alumniStyleList) {
        this.alumniStyleList = alumniStyleList;
    }
}
