/*
 * Service hall function under audit with name, icon, URL, model title, JSON content, state and
 * type. It is Serializable, so it can be written with Java serialization, for example into a
 * Bundle.
 */
package com.welmenix.sursoft.http.response;

import java.io.Serializable;

/**
 * A service-hall function under audit; content is a JSON text of the function's details.
 */
public class AuditFuncBean implements Serializable {

    private String pid;
    private String functionName;
    private String functionIcon;
    private String functionUrl;
    private String modelTitle;
    private String content;
    /**
     * State and type are ints and read 0 when nothing sets them.
     */
    private int state;
    private int type;

    public String getPid() {
        return pid;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getFunctionIcon() {
        return functionIcon;
    }

    public String getFunctionUrl() {
        return functionUrl;
    }

    public String getModelTitle() {
        return modelTitle;
    }

    public String getContent() {
        return content;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }
}
