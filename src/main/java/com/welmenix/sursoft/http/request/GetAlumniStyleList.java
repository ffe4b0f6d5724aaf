/*
 * Requests the alumni-style list, with the school id from DataCenter appended as the last path
 * segment.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :校友风采
 */
public class GetAlumniStyleList implements IRequestApi {

    @Override
    public String getApi() {
        // The id is read on each call, not at construction; an id of 7 gives
        // api/alumniStyle/getAlumniStyleList/7.
        return String.format("api/alumniStyle/getAlumniStyleList/%s",DataCenter.getSchoolId());
    }



}
