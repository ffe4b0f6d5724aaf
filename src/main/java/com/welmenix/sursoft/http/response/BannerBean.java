/*
 * Holds the home banner list and a nested School that carries only a logo address. Both classes
 * have getters only, so their values stay as they were filled.
 */
package com.welmenix.sursoft.http.response;

import java.util.List;

/**
 * The home banners and the school they belong to.
 */
public class BannerBean {

    private List<BannerModel> banner;
    private School school;

    public List<BannerModel> getBanner() {
        return banner;
    }

    public School getSchool() {
        return school;
    }

    /**
     * Carries only the school's logo address, which is reached through getSchool().
     */
    public static class School {

        private String schoolLogo;

        public String getSchoolLogo() {
            return schoolLogo;
        }
    }
}
