/*
 * Describes one home page function tile. It has a name, image, content text and an int type. Model
 * and modelValue mirror the same pair in BannerModel.
 */
package com.welmenix.sursoft.http.response;

/**
 * A function tile of the home page.
 */
public class FunctionInfo {

    private String functionName;
    private String img;
    private String model;
    private String modelValue;
    private String content;
    /**
     * Only an int code; this class gives no meaning to its values.
     */
    private int type;

    public String getFunctionName() {
        return functionName;
    }

    public String getImg() {
        return img;
    }

    public String getModel() {
        return model;
    }

    public String getModelValue() {
        return modelValue;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
