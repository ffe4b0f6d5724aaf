/*
 * Describes one sensitive word with its id, its int state and whether it is a default entry. All
 * values are read-only.
 */
package com.welmenix.sursoft.http.response;

/**
 * A sensitive word waiting for or past audit.
 */
public class KeywordBean {

    private String pid;
    private String word;
    private int state;
    /**
     * Read through isIfDefault(); it cannot be set locally.
     */
    private boolean ifDefault;

    public String getPid() {
        return pid;
    }

    public String getWord() {
        return word;
    }

    public int getState() {
        return state;
    }

    public boolean isIfDefault() {
        return ifDefault;
    }
}
