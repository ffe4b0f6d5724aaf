/*
 * Holds only the workspace banner list, reusing BannerModel for each entry.
 */
package com.welmenix.sursoft.http.response;

import java.util.List;

/**
 * The workspace banners.
 */
public class SchoolFuncBean {

    private List<BannerModel> banner;

    public List<BannerModel> getBanner() {
        return banner;
    }
}
