/*
 * Names the news view endpoint with a trailing slash; it holds no fields.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

public class NewsDetailApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/news/view/";
    }


}
