/*
 * Requests the user's comment list in the personal center. The school id from DataCenter is
 * formatted into the last path segment each time getApi runs.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :评论
 */
public class GetCommentList implements IRequestApi {

    @Override
    public String getApi() {
        return String.format("api/personalCenter/xyh/myDiscuss/%s",DataCenter.getSchoolId());
    }



}
