/*
 * Fetches one organization's detail. The id is set by a chained setter and the school id is placed
 * in the path.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class OrgDetailApi implements IRequestApi {

    private String id;

    public OrgDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        // The school id is looked up on each call; the organization id stays a field and is not
        // put in the path.
        return String.format("api/organizationTop/xyh/organizationTop/%s", DataCenter.getSchoolId());
    }
}
