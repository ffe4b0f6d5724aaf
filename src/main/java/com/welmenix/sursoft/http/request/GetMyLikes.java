package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :点赞记录
 */
public class GetMyLikes implements IRequestApi {

    /**
     * The school id is read from DataCenter each time the path is built.
     */
    @Override
    public String getApi() {
        return String.format("api/personalCenter/xyh/myLikes/%s",DataCenter.getSchoolId());
    }



}
