/*
 * Serializable, read-only record with picture, title, content, author and counters; it mirrors
 * NewsBean but names its key id and its read count readNumber.
 */
package com.welmenix.sursoft.http.response;

import com.welmenix.sursoft.model.CreateUser;

import java.io.Serializable;

public class OrgNewsBean implements Serializable {

    private String picture;
    private String title;
    private String content;
    private String crtTime;
    private CreateUser createUser;
    /**
     * readNumber is a long, so it holds values beyond the int range.
     */
    private long readNumber;
    private String id;
    /**
     * type and status are ints that default to 0; the meanings of their values are not defined
     * here.
     */
    private int type;

    private String crtUser;
    private int status;

    public String getCrtUser() {
        return crtUser;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }


    public int getType() {
        return type;
    }


    public long getReadNumber() {
        return readNumber;
    }


    public String getCrtTime() {
        return crtTime;
    }

    public String getContent() {
        return content;
    }

    public CreateUser getCreateUser() {
        return createUser;
    }

}
