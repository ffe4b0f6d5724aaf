/*
 * Request for home-page banners; it has no parameters and its path ends with the current school
 * id.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * 首页轮播图
 */
public final class BannerApi implements IRequestApi {

    @Override
    public String getApi() {
        return String.format("api/homepage/banner/%s", DataCenter.getSchoolId());
    }

}
