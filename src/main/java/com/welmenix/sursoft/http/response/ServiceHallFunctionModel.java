/*
 * Describes one service hall function by its name, icon, address, content text and an int type.
 * All fields are read-only.
 */
package com.welmenix.sursoft.http.response;

/**
 * A function of the service hall.
 */
public class ServiceHallFunctionModel {

    private String functionName;
    private String functionIcon;
    private String functionUrl;
    private String content;
    /**
     * An int code only; its values are not given meaning here.
     */
    private int type;

    public String getFunctionName() {
        return functionName;
    }

    public String getFunctionIcon() {
        return functionIcon;
    }

    public String getFunctionUrl() {
        return functionUrl;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
