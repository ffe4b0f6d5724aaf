package com.welmenix.sursoft.http.response;

/**
 * One banner: image, title and the address it opens.
 */
public class BannerModel {

    private String img;
    private String model;
    private String modelValue;

    public String getImg() {
        return img;
    }

    public String getModel() {
        return model;
    }

    public String getModelValue() {
        return modelValue;
    }
}
