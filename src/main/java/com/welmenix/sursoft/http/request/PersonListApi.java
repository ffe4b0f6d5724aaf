/*
 * Asks for the personal list of the current school; the school id is the only varying part,
 * appended to the path.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class PersonListApi implements IRequestApi {
    @Override
    public String getApi() {
        return String.format("api/personalCenter/xyh/personList/%s", DataCenter.getSchoolId());
    }
}
